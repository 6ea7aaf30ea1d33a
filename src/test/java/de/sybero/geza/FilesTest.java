/*
 * Tests the save screen and the open screen against the folder MainActivity.geza_verzeichnis.
 * Saving writes a .png and a .gza file. The open screen lists .gza files with name, mode and
 * thumbnail, and loading one restores the mode, the rule, the top row and the picture. emptyFolder
 * clears the folder before each test so that counts and file names are known. saveWolfram is the
 * shared setup, and its returned file drives the list, load and view-intent tests.
 */
package de.sybero.geza;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class FilesTest extends GezaTest {
    /**
     * Built from the static path when JUnit creates the test instance; the folder itself may not
     * exist yet.
     */
    File dir = new File(MainActivity.geza_verzeichnis);

    @Before
    public void emptyFolder() {
        File[] old = dir.listFiles();
        // listFiles returns null when the folder does not exist yet, so that case skips the loop.
        if (old != null) for (File f : old) f.delete();
    }

    /** Draws a Wolfram picture and saves it with both boxes checked; returns the .gza file. */
    File saveWolfram() throws Exception {
        startMain();
        menu(R.id.menu_wolfram);
        // An upward swipe of zero duration steps to later generations and stops the animation, as
        // MainActivityTest shows, so the picture that is saved stays fixed.
        swipe(160, 300, 160, 100, 0);
        menu(R.id.menu_save);
        Write2fileActivity w = opened(main, Write2fileActivity.class);
        assertTrue(((TextView) w.findViewById(R.id.dir_str)).getText().toString().contains(MainActivity.geza_verzeichnis));
        click(w, R.id.btn_anwenden);
        // Passes the latest toast as the message, so a failed save reports its reason.
        assertTrue(toast(), w.isFinishing());
        // gza_str shows the name the screen chose for the .gza file; that name is resolved against
        // dir.
        String base = ((TextView) w.findViewById(R.id.gza_str)).getText().toString().trim();
        return new File(dir, base);
    }

    @Test
    public void saveWritesThePngAndTheGzaFile() throws Exception {
        File gza = saveWolfram();
        // The expected name is "geza_", a group of 4, 2 and 2 digits, an underscore, six digits
        // and ".gza".
        assertTrue(gza.getName().matches("geza_\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.gza"));
        assertTrue(gza.length() > 0);
        // The .png file sits next to the .gza file under the same base name.
        File png = new File(gza.getPath().replace(".gza", ".png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(png)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        assertTrue(saved.sameAs(sybero.bild));
    }

    @Test
    public void saveWithBothBoxesUncheckedHasNothingToDo() {
        startMain();
        menu(R.id.menu_save);
        Write2fileActivity w = opened(main, Write2fileActivity.class);
        // Unchecking png leaves gza checked, so apply stays enabled; unchecking gza as well
        // disables it. performClick still calls the listener on a disabled view, so the handler's
        // own check produces the toast.
        click(w, R.id.cb_png);
        assertTrue(w.findViewById(R.id.btn_anwenden).isEnabled());
        click(w, R.id.cb_gza);
        assertFalse(w.findViewById(R.id.btn_anwenden).isEnabled());
        click(w, R.id.btn_anwenden);
        assertEquals("there is nothing to do ! ", toast());
        assertFalse(w.isFinishing());
        String[] files = dir.list();
        assertTrue(files == null || files.length == 0);
    }

    /**
     * Simulates a row tap: the row view is built from the adapter, and the position is passed both
     * as the position and as the id.
     */
    static void tap(ReadFileActivity r, int position) {
        ListView lv = r.findViewById(R.id.lv_gza);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    @Test
    public void openListsSelectsAndLoadsASavedFile() throws Exception {
        File gza = saveWolfram();
        // Snapshots the picture and the top row, because loading has to bring these exact values
        // back.
        Bitmap picture = sybero.bild.copy(Bitmap.Config.ARGB_8888, false);
        int[] top = sybero.zeile1.clone();
        backToMain();
        // Switches to standard mode and changes the Wolfram code and the rule, so that loading
        // must restore them; assertFalse confirms the picture really changed.
        menu(R.id.menu_standard);
        MainActivity.wolframcode = 90;
        MainActivity.regel = "0123";
        assertFalse(picture.sameAs(sybero.bild));

        menu(R.id.menu_open);
        ReadFileActivity r = opened(main, ReadFileActivity.class);
        ListView lv = r.findViewById(R.id.lv_gza);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(gza.getName(), ((TextView) row.findViewById(R.id.text_view)).getText().toString());
        assertEquals("WOLFRAM  ", ((TextView) row.findViewById(R.id.type_view)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getBitmap());
        // Apply stays disabled until a row has been selected.
        assertFalse(r.findViewById(R.id.btn_anwenden).isEnabled());

        // The first tap on a row selects it and shows the thumbnail; a second tap on the same row
        // loads the file and finishes the screen.
        tap(r, 0);
        assertFalse(r.isFinishing());
        assertTrue(r.findViewById(R.id.btn_anwenden).isEnabled());
        assertNotNull(((ImageView) r.findViewById(R.id.iv_thumb)).getDrawable());
        tap(r, 0);
        assertTrue(r.isFinishing());
        assertEquals(sybero.WOLFRAM, MainActivity.za.zellmode);
        assertEquals(30, MainActivity.wolframcode);
        // regel is back to the value set by resetApp and saved with the file, not the "0123" set
        // above.
        assertEquals("0310202313", MainActivity.regel);

        backToMain();
        assertTrue(checked(R.id.menu_wolfram));
        assertArrayEquals(top, sybero.zeile1);
        assertTrue(picture.sameAs(sybero.bild));
    }


    @Test
    public void openRefusesAFileThatIsNoGezaSave() throws Exception {
        // Writes three foreign files: a serialized String with a different tag, plain text, and a
        // serialized Date whose name is in upper case. All three are listed, so the suffix match
        // ignores case.
        dir.mkdirs();
        try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(new File(dir, "b_other.gza")))) {
            o.writeObject("other_save_1.0");
        }
        try (FileOutputStream o = new FileOutputStream(new File(dir, "a_text.gza"))) {
            o.write("just text".getBytes());
        }
        try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(new File(dir, "C_DATE.GZA")))) {
            o.writeObject(new java.util.Date(0));
        }
        startMain();
        menu(R.id.menu_open);
        ReadFileActivity r = opened(main, ReadFileActivity.class);
        assertEquals(3, ((ListView) r.findViewById(R.id.lv_gza)).getAdapter().getCount());
        // The asserted toasts tie position 2 to C_DATE.GZA, position 0 to b_other.gza and position
        // 1 to a_text.gza.
        tap(r, 2);
        click(r, R.id.btn_anwenden);
        assertTrue(toast(), toast().contains("unexpected class"));
        tap(r, 0);
        click(r, R.id.btn_anwenden);
        // The reader compares the first serialized string with its own tag and names both in the
        // message.
        assertEquals("wrong type of fileother_save_1.0 <> GeZA_save_0.1", toast());
        tap(r, 1);
        click(r, R.id.btn_anwenden);
        assertTrue(toast().startsWith("exception: "));
        assertFalse(r.isFinishing());
        // After three refusals the screen stays open and the mode is still the default standard.
        assertEquals(sybero.STANDARD, MainActivity.za.zellmode);
    }

    @Test
    public void startedWithAGzaFileShowsItsPicture() throws Exception {
        File gza = saveWolfram();
        Bitmap picture = sybero.bild.copy(Bitmap.Config.ARGB_8888, false);
        // Destroys the first main screen; resetApp then restores the static defaults, so whatever
        // shows afterwards must come from the file.
        mainController.pause().stop().destroy();

        resetApp();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gza), "application/octet-stream");
        // Checks that an ACTION_VIEW intent for the file resolves to MainActivity.
        assertEquals(MainActivity.class.getName(),
                main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        startMain(view);
        // Starting from a file leaves the animation stopped and shows the saved Wolfram picture.
        assertFalse(MainActivity.running);
        assertEquals(sybero.WOLFRAM, MainActivity.za.zellmode);
        assertTrue(picture.sameAs(sybero.bild));
    }
}
