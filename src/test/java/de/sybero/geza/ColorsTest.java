/*
 * Drives the colour screens through Robolectric and checks that each choice lands in the colour
 * arrays of MainActivity.za and in the drawn picture sybero.bild. Each test starts the main
 * screen, opens a screen from a menu item, clicks through it, and then calls backToMain so that
 * the main screen resumes and repaints. pick chains three steps: the slot screen, then the palette
 * screen, then a full restart of the slot screen. The last test reads the bitmap that the
 * wallpaper shadow received.
 */
package de.sybero.geza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ColorsTest extends GezaTest {

    /**
     * Scans every row and column and counts only exact matches, so a pixel counts only if its
     * alpha, red, green and blue all equal those of colour.
     */
    static int count(Bitmap b, int colour) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == colour) n++;
        return n;
    }

    /**
     * Looks up a view id from its resource name at run time, so that numbered buttons can be
     * reached as "bt_color_" + n or "bt_selcolor_" + n.
     */
    int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    /**
     * menu_color only asks for the screen; open then asserts that the started intent names
     * SetColorsActivity and builds that screen.
     */
    ActivityController<SetColorsActivity> colours() {
        menu(R.id.menu_color);
        return open(main, SetColorsActivity.class);
    }

    /** Slot, then palette: the palette screen writes the chosen colour into the slot. */
    void pick(ActivityController<SetColorsActivity> s, int slot, int palette) {
        click(s.get(), id("bt_color_" + slot));
        SelectColor p = opened(s.get(), SelectColor.class);
        click(p, id("bt_selcolor_" + palette));
        assertTrue(p.isFinishing());
        // Takes the slot screen through the same lifecycle steps it would pass through when the
        // palette screen closes over it, so that code in its restart or resume path sees the new
        // colour.
        s.pause().stop().restart().start().resume();
    }

    @Test
    public void chosenColourIsAppliedAndRepainted() throws Exception {
        startMain();
        // A tap with no movement and zero duration stops the animation, as MainActivityTest shows,
        // so the picture holds still while pixels are counted.
        swipe(160, 200, 160, 200, 0);
        // palette entry 23 is (255, 128, 255): red equals blue, so the host's pixel order keeps it
        int chosen = MainActivity.za.co_sel[23];
        // Precondition: the chosen colour is absent before the change, so a count above 100
        // afterwards can only come from the repaint.
        assertEquals(0, count(sybero.bild, chosen));
        ActivityController<SetColorsActivity> s = colours();
        pick(s, 1, 23);
        // Until apply, the pick lives only in SetColorsActivity.newcolor; apply copies it into
        // both farbe and farbe_tot.
        assertEquals(chosen, SetColorsActivity.newcolor[1]);
        click(s.get(), main.getString(R.string.apply));
        assertTrue(s.get().isFinishing());
        assertEquals(chosen, MainActivity.za.farbe[1]);
        assertEquals(chosen, MainActivity.za.farbe_tot[1]);

        backToMain();
        assertTrue(count(sybero.bild, chosen) > 100);
    }

    @Test
    public void wolframAndNaschModesShowAndSetOnlyTheirColours() {
        startMain();
        menu(R.id.menu_wolfram);
        ActivityController<SetColorsActivity> s = colours();
        assertEquals(View.VISIBLE, s.get().findViewById(R.id.bt_color_1).getVisibility());
        assertEquals(View.INVISIBLE, s.get().findViewById(R.id.bt_color_2).getVisibility());
        pick(s, 1, 20);
        click(s.get(), main.getString(R.string.apply));
        assertEquals(MainActivity.za.co_sel[20], MainActivity.za.farbe_wol[1]);
        // In Wolfram mode only farbe_wol is written; slot 1 of farbe_tot keeps its STANDARD_FARBE
        // default.
        assertEquals(sybero.STANDARD_FARBE[1], MainActivity.za.farbe_tot[1]);
        backToMain();

        menu(R.id.menu_nasch);
        s = colours();
        assertEquals(View.VISIBLE, s.get().findViewById(R.id.bt_color_6).getVisibility());
        assertEquals(View.INVISIBLE, s.get().findViewById(R.id.bt_color_7).getVisibility());
        pick(s, 6, 20);
        click(s.get(), main.getString(R.string.apply));
        assertEquals(MainActivity.za.co_sel[20], MainActivity.za.farbe_nas[6]);
    }

    @Test
    public void resetBringsBackTheDefaultColours() {
        startMain();
        // Writes a non-default colour into slot 2 of both arrays so that Reset has something to
        // undo.
        MainActivity.za.farbe[2] = MainActivity.za.farbe_tot[2] = MainActivity.za.co_sel[20];
        SetColorsActivity s = colours().get();
        click(s, "Reset");
        click(s, main.getString(R.string.apply));
        assertArrayEquals(sybero.STANDARD_FARBE, MainActivity.za.farbe);
        assertArrayEquals(sybero.STANDARD_FARBE, MainActivity.za.farbe_tot);
    }

    @Test
    public void zhabotinskyColourMenuChoosesAPalette() {
        startMain();
        menu(R.id.menu_zhabotinsky);
        // Takes a copy, because sybero.bild is compared later with sameAs and the original could
        // be redrawn; the copy keeps the old pixels.
        Bitmap before = sybero.bild.copy(Bitmap.Config.ARGB_8888, false);
        menu(R.id.menu_color);
        ZhaboColorsActivity z = opened(main, ZhaboColorsActivity.class);
        // Palette 0 is checked because resetApp sets ZhabotinskyPalette to 0.
        assertTrue(((RadioButton) z.findViewById(R.id.rb_zhabo0)).isChecked());
        ((RadioButton) z.findViewById(R.id.rb_zhabo6)).setChecked(true);
        click(z, main.getString(R.string.apply));
        assertTrue(z.isFinishing());
        assertEquals(6, sybero.ZhabotinskyPalette);

        backToMain();
        assertFalse(before.sameAs(sybero.bild));
        // The colour menu changes the palette and the picture but leaves the Zhabotinsky mode in
        // place.
        assertEquals(sybero.ZHABOTINSKY, MainActivity.za.zellmode);
    }

    @Test
    public void wallpaperTapHandsThePictureToTheWallpaperManager() {
        startMain();
        menu(R.id.menu_wallpaper);
        SetWallpaperActivity w = opened(main, SetWallpaperActivity.class);
        ImageView preview = w.findViewById(R.id.iv_wallpaper);
        // assertSame requires the preview to show the very bitmap object that the main screen
        // draws into, not a copy of it.
        assertSame(sybero.bild, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        preview.performClick();
        assertTrue(w.isFinishing());
        // The shadow records the bitmap handed over for FLAG_SYSTEM; sameAs then compares it with
        // the picture pixel by pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(w)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(sybero.bild.sameAs(wallpaper));
    }
}
