/*
 * Drives each mode's options screen and the rule editor. Values are typed or stepped with buttons,
 * checked on apply, and written to MainActivity's statics or to MainActivity.za. Bad values show a
 * toast and keep the screen open. options selects the mode and then menu_options, and the class
 * that open asserts is the screen that mode opens. Tests that check derived data, such as rows or
 * parsed rule arrays, first call backToMain so that the main screen rebuilds from the new
 * settings.
 */
package de.sybero.geza;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OptionsTest extends GezaTest {

    /**
     * The apply button is found by this resource text on every screen.
     */
    String apply() {
        return main.getString(R.string.apply);
    }

    /** The options screen that menu_options opens in the mode of the given menu item. */
    <T extends android.app.Activity> T options(int modeItem, Class<T> screen) {
        startMain();
        menu(modeItem);
        menu(R.id.menu_options);
        return opened(main, screen);
    }

    @Test
    public void standardOptionsApplyRandomMaximumAndNeighbours() {
        EinstellungenActivity s = options(R.id.menu_standard, EinstellungenActivity.class);
        assertEquals("0310202313", text(s, R.id.editregel));
        assertEquals("5", text(s, R.id.editmaxzufall));
        // "+ max" raises maxzufall from 5 to 6, and btn_N0 turns the first neighbour on, so
        // {0,1,1,1,0} becomes {1,1,1,1,0}.
        click(s, "+ max");
        click(s, R.id.btn_N0);
        click(s, apply());
        assertTrue(s.isFinishing());
        assertEquals(6, MainActivity.maxzufall);
        assertArrayEquals(new int[]{1, 1, 1, 1, 0}, MainActivity.nb);

        backToMain();
        assertEquals(0, MainActivity.za.zellmode);
        int max = 0;
        for (int v : MainActivity.za.zeile0) max = Math.max(max, v);
        // After resuming, zeile0 holds random values; a maximum above 1 and at most 6 shows that
        // the new limit was used.
        assertTrue(max > 1 && max <= 6);
    }

    @Test
    public void standardOptionsRefuseABadRandomMaximum() {
        EinstellungenActivity s = options(R.id.menu_standard, EinstellungenActivity.class);
        // Both "12" and an empty field are refused with zufall_falsch, and maxzufall stays 5.
        for (String bad : new String[]{"12", ""}) {
            setText(s, R.id.editmaxzufall, bad);
            click(s, apply());
            assertEquals(main.getString(R.string.zufall_falsch), toast());
            assertFalse(s.isFinishing());
        }
        assertEquals(5, MainActivity.maxzufall);
    }

    @Test
    public void ruleEditorTypesMovesDeletesAndApplies() {
        startMain();
        menu(R.id.menu_options);
        ActivityController<EinstellungenActivity> options = open(main, EinstellungenActivity.class);
        click(options.get(), "Rule");
        EditRuleActivity e = opened(options.get(), EditRuleActivity.class);
        // The cursor starts at 10, the length of "0310202313". Two moves left put it at 8, where
        // "?" goes: "03102023?" | "13". Then "del >" removes the 1 to the right, del_left removes
        // "?", btn_gr adds ">", btn_right moves the 3 to the left side, and two zeros follow,
        // giving "03102023>300" with the cursor at 12.
        assertEquals("10", text(e, R.id.txt_rule_pos));
        click(e, R.id.btn_left);
        click(e, R.id.btn_left);
        click(e, "?");
        assertEquals("03102023?", text(e, R.id.txt_rule1));
        assertEquals("13", text(e, R.id.txt_rule2));
        click(e, "del >");
        click(e, R.id.btn_del_left);
        click(e, R.id.btn_gr);
        click(e, R.id.btn_right);
        click(e, "0");
        click(e, "0");
        assertEquals("03102023>300", text(e, R.id.txt_rule1));
        assertEquals("12", text(e, R.id.txt_rule_pos));

        View left = e.findViewById(R.id.txt_rule1);
        long t = SystemClock.uptimeMillis();
        // A touch at x = 0 on the left text moves the cursor to the start, so the whole rule moves
        // into txt_rule2.
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        assertEquals("", text(e, R.id.txt_rule1));
        assertEquals("03102023>300", text(e, R.id.txt_rule2));

        click(e, R.id.btn_kl);
        click(e, e.getString(R.string.apply));
        assertTrue(e.isFinishing());
        // After btn_kl and apply, the rule stored in regel is "<03102023>3".
        assertEquals("<03102023>3", MainActivity.regel);
        // Restarts the options screen so that it reads regel back into editregel.
        options.pause().stop().restart().start().resume();
        assertEquals("<03102023>3", text(options.get(), R.id.editregel));
    }

    @Test
    public void wolframOptionsApplyCodesMemoryAndTwoSteps() {
        WolframOptionsActivity w = options(R.id.menu_wolfram, WolframOptionsActivity.class);
        assertEquals("30", text(w, R.id.editwolframcode));
        assertEquals(View.INVISIBLE, w.findViewById(R.id.ll_twosteps).getVisibility());
        ((SeekBar) w.findViewById(R.id.sb_wolfram)).setProgress(90);
        assertEquals("90", text(w, R.id.editwolframcode));
        click(w, R.id.cb_twosteps);
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_twosteps).getVisibility());
        ((RadioButton) w.findViewById(R.id.rb_xor)).setChecked(true);
        click(w, apply());
        assertTrue(w.isFinishing());
        assertEquals(90, MainActivity.wolframcode);
        assertEquals(110, MainActivity.wolframcode2);
        assertTrue(MainActivity.wolf2steps);
        assertEquals(sybero.MEM_XOR, MainActivity.za.mem_mode);

        backToMain();
        assertEquals(sybero.WOLFRAM, MainActivity.za.zellmode);
        // The eight entries are the binary digits of 90, 01011010. These read the same in either
        // order, so this check does not fix the bit order.
        assertArrayEquals(new int[]{0, 1, 0, 1, 1, 0, 1, 0},
                java.util.Arrays.copyOf(MainActivity.za.wolframregel, 8));
    }

    @Test
    public void wolframOptionsRefuseBadCodes() {
        WolframOptionsActivity w = options(R.id.menu_wolfram, WolframOptionsActivity.class);
        click(w, R.id.cb_twosteps);
        // Each pair breaks one rule: a first code of 256, a non-number, a second code of 300, and
        // an empty second code. With two steps on, both codes are checked, and every case gives
        // the same toast.
        for (String[] codes : new String[][]{{"256", "110"}, {"x", "110"}, {"30", "300"}, {"30", ""}}) {
            setText(w, R.id.editwolframcode, codes[0]);
            setText(w, R.id.editwolframcode2, codes[1]);
            click(w, apply());
            assertEquals("ungültiger Wert für Wolfram-Code (max. 255)!", toast());
            assertFalse(w.isFinishing());
        }
        assertFalse(MainActivity.wolf2steps);
        android.view.ViewGroup second = w.findViewById(R.id.ll_twosteps);
        // With the field empty, the buttons at child index 0 and 2 of ll_twosteps both fill in
        // 110, the current wolframcode2.
        for (int button : new int[]{0, 2}) {
            setText(w, R.id.editwolframcode2, "");
            second.getChildAt(button).performClick();
            assertEquals("110", text(w, R.id.editwolframcode2));
        }
    }

    @Test
    public void naschOptionsApplyDensityAndDawdling() {
        NaschOptionsActivity n = options(R.id.menu_nasch, NaschOptionsActivity.class);
        assertEquals("15", text(n, R.id.editnaschdichte));
        setText(n, R.id.editnaschdichte, "40");
        // Density is typed as 40, and "− dawdle" lowers the factor from 10 to 9.
        click(n, "− dawdle");
        click(n, apply());
        assertTrue(n.isFinishing());
        assertEquals(40, MainActivity.NaschDichte);
        assertEquals(9, MainActivity.NaschTroedelFaktor);

        backToMain();
        assertEquals(sybero.NASCH, MainActivity.za.zellmode);
        int cars = 0;
        for (int v : MainActivity.za.zeile0) if (v > 0) cars++;
        // A density of 40 leaves between 2200 and 2900 occupied cells in the row, a range wide
        // enough for random placement.
        assertTrue(cars > 2200 && cars < 2900);
    }

    @Test
    public void naschOptionsRefuseValuesOutside0To100() {
        NaschOptionsActivity n = options(R.id.menu_nasch, NaschOptionsActivity.class);
        // Density is checked first: 101 is refused. With density fixed at 20, the empty dawdle
        // field is refused next, and the factor stays 10.
        setText(n, R.id.editnaschdichte, "101");
        click(n, apply());
        assertEquals("ungültiger Wert für die Naschdichte (max. 100)!", toast());
        setText(n, R.id.editnaschdichte, "20");
        setText(n, R.id.edittroedel, "");
        click(n, apply());
        assertEquals("ungültiger Wert für den Trödelfaktor (max. 100)!", toast());
        assertFalse(n.isFinishing());
        assertEquals(10, MainActivity.NaschTroedelFaktor);
    }

    /**
     * Opens the rule editor from the named button, types one key at the cursor, which is at the
     * end, applies, and restarts the two-steps screen so that it shows the edited rule.
     */
    void editRule(ActivityController<TwoStepsActivity> t, String button, String key) {
        click(t.get(), button);
        EditRuleActivity e = opened(t.get(), EditRuleActivity.class);
        click(e, key);
        click(e, apply());
        t.pause().stop().restart().start().resume();
    }

    @Test
    public void twoStepsApplyBothRulesAndLeaveTheStandardRule() {
        startMain();
        menu(R.id.menu_twostep);
        menu(R.id.menu_options);
        ActivityController<TwoStepsActivity> t = open(main, TwoStepsActivity.class);
        editRule(t, "Rule 1", "4");
        editRule(t, "Rule 2", "=");
        // Each rule started as "021133" and gained one character at position 6.
        assertEquals("0211334", text(t.get(), R.id.editregel));
        assertEquals("021133=", text(t.get(), R.id.editregel1));
        // btn_N10 turns on the first neighbour of nb1, so {0,0,1,1,0} becomes {1,0,1,1,0}.
        click(t.get(), R.id.btn_N10);
        click(t.get(), apply());
        assertTrue(t.get().isFinishing());
        assertEquals("0211334", MainActivity.regel0);
        assertEquals("021133=", MainActivity.regel1);
        // The standard rule keeps its resetApp value, so two-steps editing does not touch regel.
        assertEquals("0310202313", MainActivity.regel);
        assertArrayEquals(new int[]{1, 0, 1, 1, 0}, MainActivity.nb1);

        backToMain();
        assertEquals(sybero.TWOSTEPS, MainActivity.za.zellmode);
        // Index 6 holds the appended characters: "4" parses to 4, and "=" parses to -1.
        assertEquals(4, MainActivity.za.twostep0_regel[6]);
        assertEquals(-1, MainActivity.za.twostep1_regel[6]);
    }

    @Test
    public void zhabotinskyOptionsApplyWithinTheirRanges() {
        ZhaboOptionsActivity z = options(R.id.menu_zhabotinsky, ZhaboOptionsActivity.class);
        assertEquals("5", text(z, R.id.edit_step));
        // Step goes from 5 to 6 and infect from 2 to 3; "− ill" brings the ill field down to 1.
        click(z, "+ step");
        click(z, "+ infect");
        click(z, "− ill");
        assertEquals("1", text(z, R.id.edit_krank));
        click(z, apply());
        assertTrue(z.isFinishing());
        assertEquals(6, MainActivity.za.ZhabotinskyStep);
        assertEquals(3, MainActivity.za.ZhabotinskyInfektLevel);

        backToMain();
        assertEquals(sybero.ZHABOTINSKY, MainActivity.za.zellmode);
    }

    @Test
    public void zhabotinskyOptionsRefuseAZeroLevel() {
        ZhaboOptionsActivity z = options(R.id.menu_zhabotinsky, ZhaboOptionsActivity.class);
        // An infect level of 0 is refused first, leaving ZhabotinskyInfektLevel at 2; then a step
        // of 121 is refused.
        setText(z, R.id.edit_step, "7");
        setText(z, R.id.edit_infekt, "0");
        click(z, apply());
        assertEquals("ungültiger Wert für infekt", toast());
        assertFalse(z.isFinishing());
        assertEquals(2, MainActivity.za.ZhabotinskyInfektLevel);
        setText(z, R.id.edit_step, "121");
        click(z, apply());
        assertEquals("ungültiger Wert für Step", toast());
        String[] buttons = {"− step", "+ step", "− infect", "+ infect", "− ill", "+ ill"};
        int[] fields = {R.id.edit_step, R.id.edit_infekt, R.id.edit_krank};
        // i / 2 maps each pair of buttons to its field; starting from an empty field, either
        // button leaves 7, 2 or 1 in it.
        for (int i = 0; i < buttons.length; i++) {
            setText(z, fields[i / 2], "");
            click(z, buttons[i]);
            assertEquals(buttons[i], new String[]{"7", "2", "1"}[i / 2], text(z, fields[i / 2]));
        }
    }

    @Test
    public void blockRuleSlotPickerAndApplyChangeTheMargolusRule() {
        MargolusOptionsActivity m = options(R.id.menu_margolus, MargolusOptionsActivity.class);
        // Tapping slot 3 opens the picker with slot 3's current image, iBMarg3, in iBMargin.
        // Choosing iBMarg9 closes the picker and gives slot 3 the drawable of iBMargin9.
        // margo_rule[3] stays 3 until apply, which sets it to 9.
        click(m, R.id.iBMargout3);
        MargolusChoiceActivity c = opened(m, MargolusChoiceActivity.class);
        ImageButton slot = c.findViewById(R.id.iBMargin);
        assertSame(((ImageButton) c.findViewById(R.id.iBMarg3)).getDrawable().getConstantState(),
                slot.getDrawable().getConstantState());
        click(c, R.id.iBMarg9);
        assertTrue(c.isFinishing());
        assertSame(((ImageButton) m.findViewById(R.id.iBMargin9)).getDrawable(),
                ((ImageButton) m.findViewById(R.id.iBMargout3)).getDrawable());
        assertEquals(3, MainActivity.za.margo_rule[3]);
        click(m, apply());
        assertTrue(m.isFinishing());
        assertEquals(9, MainActivity.za.margo_rule[3]);

        backToMain();
        assertEquals(sybero.MARGOLUS, MainActivity.za.zellmode);
    }
}
