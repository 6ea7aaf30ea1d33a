/*
 * Checks the main screen: the picture and its animation, touch gestures, zoom, the mode menu, back
 * handling, and settings that outlive a restart. Gestures go through GezaTest.swipe, where the
 * duration decides between quick and slow handling. Results are read from MainActivity's statics,
 * from MainActivity.za, and from sybero.zeile1 and sybero.bild.
 */
package de.sybero.geza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

public class MainActivityTest extends GezaTest {

    /**
     * Counts the pixels that are not opaque black.
     */
    static int nonBackground(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) != Color.BLACK) n++;
        return n;
    }

    @Test
    public void startDrawsTheAutomatonIntoIviewAndAnimates() {
        startMain();
        ImageView iview = main.findViewById(R.id.iview);
        Bitmap shown = ((BitmapDrawable) iview.getDrawable()).getBitmap();
        // The ImageView shows the very bitmap object the automaton draws into, which is 320 pixels
        // wide, so swipes at x = 160 land in its middle.
        assertSame(sybero.bild, shown);
        assertEquals(320, shown.getWidth());
        assertTrue(nonBackground(shown) > 100);
        assertTrue(MainActivity.running);
        int gen = MainActivity.za.start_gen;
        // idleFor advances the main looper's clock by 30 ms and runs what was scheduled; a larger
        // start_gen shows that an animation step ran.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
        assertTrue("the animation shifts the picture", MainActivity.za.start_gen > gen);
    }

    @Test
    public void tapTogglesTheAnimationButNotInNaschMode() throws Exception {
        startMain();
        swipe(160, 200, 160, 200, 0);
        assertFalse(MainActivity.running);
        // A move of 5 pixels in each direction still counts as a tap, so this second tap starts
        // the animation again.
        swipe(160, 200, 165, 205, 0);
        assertTrue(MainActivity.running);

        menu(R.id.menu_nasch);
        swipe(160, 200, 160, 200, 0);
        assertFalse(MainActivity.running);
        // In Nasch mode a tap shows no_animation and running stays false.
        assertEquals(main.getString(R.string.no_animation), toast());
    }

    @Test
    public void swipeUpShowsNextGenerationsAndSwipeDownRestarts() throws Exception {
        startMain();
        // An upward swipe stops the animation and moves start_gen forward; a second swipe moves it
        // further.
        swipe(160, 300, 160, 100, 0);
        assertFalse(MainActivity.running);
        int gen = MainActivity.za.start_gen;
        assertTrue(gen > 0);
        swipe(160, 300, 160, 100, 0);
        assertTrue(MainActivity.za.start_gen > gen);

        swipe(160, 100, 160, 300, 0);
        assertEquals(0, MainActivity.za.start_gen);
        // A downward swipe goes back to generation 0 with a 1 at index 3200, the middle index that
        // the symmetry checks below also use.
        assertEquals(1, sybero.zeile1[3200]);
    }

    @Test
    public void swipeDownAfterARandomStartReplaysThatStartRow() throws Exception {
        startMain();
        // A slow 600 ms swipe to the left makes a random start row; it is cloned because later
        // steps rewrite the row.
        swipe(250, 200, 50, 200, 600);
        int[] start = MainActivity.za.zeile0.clone();
        swipe(160, 300, 160, 100, 0);
        assertFalse(java.util.Arrays.equals(start, sybero.zeile1));
        swipe(160, 100, 160, 300, 0);
        assertEquals(0, MainActivity.za.start_gen);
        assertArrayEquals(start, sybero.zeile1);
    }

    @Test
    public void quickSwipesShiftTheViewUpToEitherEdge() throws Exception {
        startMain();
        swipe(250, 200, 50, 200, 0);
        // A quick 200-pixel swipe moves x_shift by 53 per swipe: left gives 0 to 53, then two
        // swipes right give 53 to 0 to -53.
        assertEquals(53, MainActivity.x_shift);
        swipe(50, 200, 250, 200, 0);
        swipe(50, 200, 250, 200, 0);
        assertEquals(-53, MainActivity.x_shift);

        // At x_shift 3038 a further swipe toward that edge shows the edge toast and leaves x_shift
        // unchanged; -3038 behaves the same on the left.
        MainActivity.x_shift = 3038;
        swipe(250, 200, 50, 200, 0);
        assertEquals("rechter Rand erreicht!", toast());
        assertEquals(3038, MainActivity.x_shift);
        MainActivity.x_shift = -3038;
        swipe(50, 200, 250, 200, 0);
        assertEquals("linker Rand erreicht!", toast());
    }

    @Test
    public void slowSwipesMakeARandomStartSymmetricLeftAndNotRight() throws Exception {
        startMain();
        // A slow swipe to the left mirrors the 26 cells on each side of index 3200, with at least
        // one of them filled.
        swipe(250, 200, 50, 200, 600);
        int[] z = MainActivity.za.zeile0;
        int filled = 0;
        for (int i = 0; i < 26; i++) {
            assertEquals(z[3200 - i], z[3200 + i]);
            filled += z[3200 - i];
        }
        assertTrue(filled > 0);

        swipe(50, 200, 250, 200, 600);
        boolean symmetric = true;
        // Reads through the earlier reference z, so it sees the new row only if the second start
        // is written into the same array.
        for (int i = 0; i < 26; i++) symmetric &= z[3200 - i] == z[3200 + i];
        assertFalse(symmetric);
        // A slow swipe does not shift the view.
        assertEquals(0, MainActivity.x_shift);
    }

    @Test
    public void zoomChangesTheCellSizeWithinOneToSeven() {
        startMain();
        // From the default zoom 3, one step gives cell size 4; three more reach zoom 7 with cell
        // size 20 and spacing 1; a further step stays at 7 and shows min_zoom_reached.
        menu(R.id.menu_zoomin);
        assertEquals(4, MainActivity.za.zellengroesse);
        for (int i = 0; i < 3; i++) menu(R.id.menu_zoomin);
        assertEquals(20, MainActivity.za.zellengroesse);
        assertEquals(1, MainActivity.za.zellenabstand);
        menu(R.id.menu_zoomin);
        assertEquals(7, MainActivity.zoom);
        assertEquals(main.getString(R.string.min_zoom_reached), toast());

        // Six steps out from zoom 7 reach zoom 1 with cell size 1; a further step stays at 1 and
        // shows max_zoom_reached.
        for (int i = 0; i < 6; i++) menu(R.id.menu_zoomout);
        assertEquals(1, MainActivity.za.zellengroesse);
        menu(R.id.menu_zoomout);
        assertEquals(1, MainActivity.zoom);
        assertEquals(main.getString(R.string.max_zoom_reached), toast());
    }

    @Test
    public void eachModeItemChecksItselfAndSwitchesTheMode() {
        startMain();
        int[] items = {R.id.menu_standard, R.id.menu_wolfram, R.id.menu_nasch, R.id.menu_twostep,
                R.id.menu_zhabotinsky, R.id.menu_margolus};
        assertTrue(checked(R.id.menu_standard));
        // items is indexed by mode number; modes 1 to 5 and then 0 are visited, and each time both
        // za.zellmode and the static zellmode match and exactly that one item is checked.
        for (int mode : new int[]{1, 2, 3, 4, 5, 0}) {
            menu(items[mode]);
            assertEquals(mode, MainActivity.za.zellmode);
            assertEquals(mode, MainActivity.zellmode);
            for (int i = 0; i < items.length; i++)
                assertEquals(i == mode, checked(items[i]));
        }
        menu(R.id.menu_nasch);
        // Switching to Nasch loads the Nasch default colours into farbe.
        assertEquals(sybero.STANDARD_FARBE_NAS[1], MainActivity.za.farbe[1]);
    }

    @Test
    public void backPressedTwiceExits() {
        startMain();
        // The first back press only shows exit_quest; the second finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_quest), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void zoomAndColoursSurviveARestart() {
        startMain();
        menu(R.id.menu_zoomin);
        MainActivity.za.farbe[1] = Color.MAGENTA;
        MainActivity.za.farbe_wol[1] = Color.CYAN;
        // After destroy, resetApp clears the statics, so zoom and colours that come back after
        // startMain must have been read from where the app stored them.
        mainController.pause().stop().destroy();

        resetApp();
        startMain();
        assertEquals(4, MainActivity.zoom);
        assertEquals(4, MainActivity.za.zellengroesse);
        assertEquals(Color.MAGENTA, MainActivity.za.farbe[1]);
        assertEquals(Color.CYAN, MainActivity.za.farbe_wol[1]);
    }
}
