/*
 * Presents a screen of preset examples; each click handler copies one preset into static fields of
 * MainActivity and then calls finish(), so the preset takes effect through that shared state
 * rather than through an Intent result. Every handler clears MainActivity.setting_colors and sets
 * MainActivity.zellmode to its preset's mode, then writes only the fields that mode uses, leaving
 * all others as they were. Five-character masks go through setnb, and sixteen-entry tables go
 * through setMargoRule, which copies into MainActivity.za.margo_rule.
 */
package de.sybero.geza;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BeispieleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beispiele);
    }

    /**
     * Turns the first five characters of s into flags in n[0..4]: '0' gives 0 and any other
     * character, not only '1', gives 1. Both s and n need at least five elements, or charAt or the
     * array store throws; characters past index 4 are ignored. Example: "01100" yields {0, 1, 1,
     * 0, 0}, and "0x1 0" yields {0, 1, 1, 1, 0}.
     */
    private void setnb(String s, int[] n) {
        for (int i = 0; i < 5; i++) {
            if (s.charAt(i) == '0') {
                n[i] = 0;
            } else {
                n[i] = 1;
            }
        }
    }

    /**
     * Handles buttons that carry their own preset: the view must be an ExampleImageButton,
     * otherwise the cast throws ClassCastException. Its ex_regel becomes MainActivity.regel and
     * its ex_nb fills MainActivity.nb through setnb, so ex_nb needs at least five characters.
     */
    public void ExamOnClick(View view) {
        ExampleImageButton eib = (ExampleImageButton) view;
        // Each 'b' becomes '>' and each 'k' becomes '<', e.g. "1b2k" turns into "1>2<"; single
        // letters have no special regex meaning, and neither replacement produces the other's
        // letter, so the two calls could run in either order.
        MainActivity.regel = eib.ex_regel.replaceAll("b", ">").replaceAll("k", "<");
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.STANDARD;
        setnb(eib.ex_nb, MainActivity.nb);
        finish();
    }

    /**
     * Single-code Wolfram presets do not touch wolframcode2, which keeps whatever it held before;
     * wolf2steps is false. Handlers whose names contain XOR set mem_mode MEM_XOR, the others
     * MEM_WITHOUT.
     */
    public void ExamW30OnClick(View view) {
        MainActivity.wolframcode = 30;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = false;
        MainActivity.za.mem_mode = sybero.MEM_WITHOUT;
        finish();
    }

    public void ExamW110OnClick(View view) {
        MainActivity.wolframcode = 110;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = false;
        MainActivity.za.mem_mode = sybero.MEM_WITHOUT;
        finish();
    }

    public void ExamW60XOROnClick(View view) {
        MainActivity.wolframcode = 60;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = false;
        MainActivity.za.mem_mode = sybero.MEM_XOR;
        finish();
    }

    public void ExamW118XOROnClick(View view) {
        MainActivity.wolframcode = 118;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = false;
        MainActivity.za.mem_mode = sybero.MEM_XOR;
        finish();
    }

    /**
     * Two-code preset: both codes are set and wolf2steps is turned on; the wolframcode2 value
     * written here stays in place after a later single-code preset switches wolf2steps off.
     */
    public void ExamW30_110OnClick(View view) {
        MainActivity.wolframcode = 30;
        MainActivity.wolframcode2 = 110;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = true;
        MainActivity.za.mem_mode = sybero.MEM_WITHOUT;
        finish();
    }

    public void ExamW58_108OnClick(View view) {
        MainActivity.wolframcode = 58;
        MainActivity.wolframcode2 = 108;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = true;
        MainActivity.za.mem_mode = sybero.MEM_WITHOUT;
        finish();
    }

    /**
     * Same two-code pattern as the 30/110 and 58/108 presets, differing only in the codes and in
     * mem_mode being MEM_XOR.
     */
    public void ExamW26_28_XOROnClick(View view) {
        MainActivity.wolframcode = 26;
        MainActivity.wolframcode2 = 28;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = true;
        MainActivity.za.mem_mode = sybero.MEM_XOR;
        finish();
    }

    public void ExamW44_48_XOROnClick(View view) {
        MainActivity.wolframcode = 44;
        MainActivity.wolframcode2 = 48;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.WOLFRAM;
        MainActivity.wolf2steps = true;
        MainActivity.za.mem_mode = sybero.MEM_XOR;
        finish();
    }

    /**
     * Nasch presets change only NaschDichte and NaschTroedelFaktor alongside the mode; rule
     * strings, Wolfram fields and tables keep their previous values.
     */
    public void ExamN1OnClick(View view) {
        MainActivity.NaschDichte = 15;
        MainActivity.NaschTroedelFaktor = 10;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.NASCH;
        finish();
    }

    /**
     * Same as ExamN1OnClick with NaschDichte 20 and NaschTroedelFaktor 15.
     */
    public void ExamN2OnClick(View view) {
        MainActivity.NaschDichte = 20;
        MainActivity.NaschTroedelFaktor = 15;
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.NASCH;
        finish();
    }

    /**
     * TWOSTEPS presets set regel0 and regel1 and fill MainActivity.nb0 and nb1 through setnb;
     * every mask literal here is exactly five characters of '0' and '1', e.g. "01100" gives {0, 1,
     * 1, 0, 0} and "00110" gives {0, 0, 1, 1, 0}. The rule literals use only digits, '=' and '+',
     * none ends in '0' and none exceeds 100 characters, so an unedited one comes back unchanged
     * from EditRuleActivity.FormatRegel.
     */
    public void ExamTS1OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "021133";
        MainActivity.regel1 = "021133";
        setnb("01100", MainActivity.nb0);
        setnb("00110", MainActivity.nb1);
        finish();
    }

    public void ExamTS2OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "04102334";
        MainActivity.regel1 = "04102334";
        setnb("01100", MainActivity.nb0);
        setnb("00110", MainActivity.nb1);
        finish();
    }

    public void ExamTS3OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "012";
        MainActivity.regel1 = "0=1=";
        setnb("01100", MainActivity.nb0);
        setnb("00110", MainActivity.nb1);
        finish();
    }

    public void ExamTS4OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "0211344";
        MainActivity.regel1 = "02113=";
        setnb("01100", MainActivity.nb0);
        setnb("00110", MainActivity.nb1);
        finish();
    }

    public void ExamTS5OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "022331";
        MainActivity.regel1 = "0212233111";
        // Here both masks are the same, "01110" giving {0, 1, 1, 1, 0}.
        setnb("01110", MainActivity.nb0);
        setnb("01110", MainActivity.nb1);
        finish();
    }

    public void ExamTS6OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "022103345";
        MainActivity.regel1 = "0123040045";
        setnb("01110", MainActivity.nb0);
        setnb("01100", MainActivity.nb1);
        finish();
    }

    public void ExamTS7OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "012332=1";
        MainActivity.regel1 = "012332=1";
        setnb("11100", MainActivity.nb0);
        setnb("00110", MainActivity.nb1);
        finish();
    }

    public void ExamTS8OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "042120344=1=4";
        MainActivity.regel1 = "021133=";
        setnb("01110", MainActivity.nb0);
        setnb("01100", MainActivity.nb1);
        finish();
    }

    public void ExamTS9OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "012+=3=4";
        MainActivity.regel1 = "012+=3=4";
        // "10100" and "01010" give {1, 0, 1, 0, 0} and {0, 1, 0, 1, 0}.
        setnb("10100", MainActivity.nb0);
        setnb("01010", MainActivity.nb1);
        finish();
    }

    public void ExamTS10OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "04102334";
        MainActivity.regel1 = "0410255";
        setnb("00110", MainActivity.nb0);
        setnb("01100", MainActivity.nb1);
        finish();
    }

    public void ExamTS11OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "02033012";
        MainActivity.regel1 = "0210232";
        setnb("01110", MainActivity.nb0);
        setnb("10010", MainActivity.nb1);
        finish();
    }

    public void ExamTS12OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "041023433";
        MainActivity.regel1 = "0410255";
        setnb("01010", MainActivity.nb0);
        setnb("01101", MainActivity.nb1);
        finish();
    }

    public void ExamTS13OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "0410234";
        MainActivity.regel1 = "041034=";
        setnb("01101", MainActivity.nb0);
        setnb("11010", MainActivity.nb1);
        finish();
    }

    public void ExamTS14OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "041124";
        MainActivity.regel1 = "02412";
        setnb("11011", MainActivity.nb0);
        setnb("01110", MainActivity.nb1);
        finish();
    }

    public void ExamTS15OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "0322203444";
        MainActivity.regel1 = "010232344";
        setnb("01110", MainActivity.nb0);
        setnb("01010", MainActivity.nb1);
        finish();
    }

    public void ExamTS16OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.TWOSTEPS;
        MainActivity.regel0 = "032022334";
        MainActivity.regel1 = "010232434";
        setnb("01110", MainActivity.nb0);
        setnb("01010", MainActivity.nb1);
        finish();
    }

    /**
     * Zhabotinsky presets write three fields on MainActivity.za and leave every other setting
     * untouched; this one and ExamZ2OnClick share ZhabotinskyInfektLevel 2 and
     * ZhabotinskyKrankLevel 1 and differ only in ZhabotinskyStep, 4 here against 25.
     */
    public void ExamZ1OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.ZHABOTINSKY;
        MainActivity.za.ZhabotinskyInfektLevel = 2;
        MainActivity.za.ZhabotinskyKrankLevel = 1;
        MainActivity.za.ZhabotinskyStep = 4;
        finish();
    }

    public void ExamZ2OnClick(View view) {
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.ZHABOTINSKY;
        MainActivity.za.ZhabotinskyInfektLevel = 2;
        MainActivity.za.ZhabotinskyKrankLevel = 1;
        MainActivity.za.ZhabotinskyStep = 25;
        finish();
    }

    /**
     * Copies exactly 16 entries from r into the existing MainActivity.za.margo_rule array instead
     * of replacing it, so any holder of that array sees the new table; System.arraycopy throws
     * IndexOutOfBoundsException if either array has fewer than 16 elements, and entries past index
     * 15 are never copied.
     */
    private void setMargoRule(int[] r) {
        System.arraycopy(r, 0, MainActivity.za.margo_rule, 0, 16);
    }

    /**
     * Margolus presets each build a fresh 16-entry table, hand it to setMargoRule, then select
     * MARGOLUS; every table entry in this file lies between 0 and 15.
     */
    public void ExamB1OnClick(View view) {
        int[] rule = {0, 3, 3, 3, 5, 12, 15, 12, 5, 15, 1, 3, 1, 10, 12, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB2OnClick(View view) {
        int[] rule = {0, 2, 3, 5, 8, 5, 6, 7, 12, 9, 15, 3, 5, 7, 2, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB3OnClick(View view) {
        int[] rule = {0, 8, 3, 5, 2, 6, 7, 13, 8, 11, 13, 14, 1, 12, 7, 10};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB4OnClick(View view) {
        int[] rule = {0, 8, 2, 5, 2, 6, 7, 14, 8, 14, 9, 6, 1, 11, 7, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB5OnClick(View view) {
        int[] rule = {0, 4, 8, 13, 1, 10, 9, 7, 8, 6, 15, 14, 7, 13, 11, 5};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB6OnClick(View view) {
        int[] rule = {0, 5, 8, 13, 5, 10, 14, 7, 8, 11, 10, 14, 7, 13, 11, 5};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB7OnClick(View view) {
        int[] rule = {0, 8, 3, 5, 2, 5, 9, 13, 3, 6, 15, 2, 5, 7, 3, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    /**
     * Same table as ExamB7OnClick except index 14, which holds 11 instead of 3.
     */
    public void ExamB8OnClick(View view) {
        int[] rule = {0, 8, 3, 5, 2, 5, 9, 13, 3, 6, 15, 2, 5, 7, 11, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    /**
     * Unlike the other tables, this one and ExamB11OnClick's map index 0 to 10 rather than 0; the
     * two differ at index 5 (13 against 9) and index 9 (13 against 7).
     */
    public void ExamB9OnClick(View view) {
        int[] rule = {10, 8, 15, 12, 5, 13, 11, 15, 0, 13, 3, 9, 2, 9, 10, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB10OnClick(View view) {
        int[] rule = {0, 4, 14, 5, 9, 5, 12, 11, 8, 2, 1, 10, 7, 15, 4, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    public void ExamB11OnClick(View view) {
        int[] rule = {10, 8, 15, 12, 5, 9, 11, 15, 0, 7, 3, 9, 2, 9, 10, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }

    /**
     * Same table as ExamB10OnClick except index 4, which holds 6 instead of 9.
     */
    public void ExamB12OnClick(View view) {
        int[] rule = {0, 4, 14, 5, 6, 5, 12, 11, 8, 2, 1, 10, 7, 15, 4, 15};
        setMargoRule(rule);
        MainActivity.setting_colors = false;
        MainActivity.zellmode = sybero.MARGOLUS;
        finish();
    }
}
