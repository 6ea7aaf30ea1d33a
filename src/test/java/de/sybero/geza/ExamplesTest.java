/*
 * Checks the preset screen BeispieleActivity: every preset handler must have a visible button, and
 * choosing a preset must set the mode and its parameters in MainActivity's statics. choose opens
 * the screen from the main menu, clicks a button found by its text, expects the screen to finish,
 * and brings the main screen back. The last test finds preset buttons by type instead and reads
 * the rule and neighbour attributes they carry.
 */
package de.sybero.geza;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExamplesTest extends GezaTest {

    BeispieleActivity examples() {
        startMain();
        menu(R.id.menu_examples);
        return opened(main, BeispieleActivity.class);
    }

    void choose(String preset) {
        BeispieleActivity b = examples();
        click(b, preset);
        assertTrue(b.isFinishing());
        backToMain();
    }

    @Test
    public void everyPresetHandlerHasAVisibleNamedButton() {
        BeispieleActivity b = examples();
        // Uses reflection: every declared method named Exam<Name>OnClick, except ExamOnClick
        // itself, must have a visible view whose text is <Name>.
        for (Method m : BeispieleActivity.class.getDeclaredMethods()) {
            String name = m.getName();
            if (!name.startsWith("Exam") || name.equals("ExamOnClick")) continue;
            // Strips "Exam" and "OnClick": for example, "ExamW30_110OnClick" gives substring(4, 18
            // - 7) = "W30_110".
            String preset = name.substring(4, name.length() - "OnClick".length());
            View button = withText(b.getWindow().getDecorView(), preset);
            assertNotNull(preset, button);
            assertEquals(View.VISIBLE, button.getVisibility());
        }
    }

    @Test
    public void wolframPresetStartsWolframModeWithItsCodes() {
        // Sets XOR memory first so that the later check shows the preset switches mem_mode back to
        // MEM_WITHOUT.
        MainActivity.za.mem_mode = sybero.MEM_XOR;
        choose("W30_110");
        assertEquals(sybero.WOLFRAM, MainActivity.za.zellmode);
        assertEquals(30, MainActivity.wolframcode);
        assertEquals(110, MainActivity.wolframcode2);
        assertTrue(MainActivity.wolf2steps);
        assertEquals(sybero.MEM_WITHOUT, MainActivity.za.mem_mode);
        assertTrue(checked(R.id.menu_wolfram));
    }


    @Test
    public void naschPresetStartsTrafficWithItsDensity() {
        choose("N2");
        assertEquals(sybero.NASCH, MainActivity.za.zellmode);
        assertEquals(20, MainActivity.NaschDichte);
        assertEquals(15, MainActivity.NaschTroedelFaktor);
    }

    @Test
    public void twoStepsPresetSetsBothRulesAndNeighbourhoods() {
        choose("TS3");
        assertEquals(sybero.TWOSTEPS, MainActivity.za.zellmode);
        assertEquals("012", MainActivity.regel0);
        assertEquals("0=1=", MainActivity.regel1);
        assertArrayEquals(new int[]{0, 1, 1, 0, 0}, MainActivity.nb0);
        assertArrayEquals(new int[]{0, 0, 1, 1, 0}, MainActivity.nb1);
        // As in OptionsTest, an '=' in a two-steps rule string shows up as -1 in the parsed array;
        // here it is the '=' at index 1 of "0=1=".
        assertEquals(-1, MainActivity.za.twostep1_regel[1]);
    }

    @Test
    public void zhabotinskyPresetSetsItsStep() {
        choose("Z2");
        assertEquals(sybero.ZHABOTINSKY, MainActivity.za.zellmode);
        assertEquals(25, MainActivity.za.ZhabotinskyStep);
    }

    @Test
    public void blockPresetSetsTheMargolusRule() {
        choose("B9");
        assertEquals(sybero.MARGOLUS, MainActivity.za.zellmode);
        assertArrayEquals(new int[]{10, 8, 15, 12, 5, 13, 11, 15, 0, 13, 3, 9, 2, 9, 10, 15},
                MainActivity.za.margo_rule);
    }

    /**
     * Walks depth first in child order and collects every ExampleImageButton, so an index into the
     * list follows the layout order.
     */
    static void collect(View v, List<ExampleImageButton> out) {
        if (v instanceof ExampleImageButton) out.add((ExampleImageButton) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void standardRulePresetTakesRuleAndNeighboursFromItsAttributes() {
        // Sets the static zellmode rather than za.zellmode to Nasch, so the later STANDARD result
        // must come from the preset.
        MainActivity.zellmode = sybero.NASCH;
        BeispieleActivity b = examples();
        List<ExampleImageButton> presets = new ArrayList<>();
        collect(b.getWindow().getDecorView(), presets);
        assertTrue(presets.size() >= 3);
        // Takes the second preset in layout order; its attributes hold the rule "0b1k2=" and the
        // neighbour string "01110".
        ExampleImageButton preset = presets.get(1);
        assertEquals("0b1k2=", preset.ex_regel);
        assertEquals("01110", preset.ex_nb);
        preset.performClick();
        assertTrue(b.isFinishing());
        // The click turns the attribute rule "0b1k2=" into regel "0>1<2=", and the string "01110"
        // into the array {0,1,1,1,0}.
        assertEquals("0>1<2=", MainActivity.regel);
        assertArrayEquals(new int[]{0, 1, 1, 1, 0}, MainActivity.nb);

        // The parsed rule in za.regel is checked only after the main screen has resumed, which is
        // where the mode switch shows up.
        backToMain();
        assertEquals(sybero.STANDARD, MainActivity.za.zellmode);
        assertEquals(-7, MainActivity.za.regel[1]);
        assertEquals(-6, MainActivity.za.regel[3]);
    }
}
