/*
 * Unit tests that build a small sybero automaton from static MainActivity settings, seed cells
 * around index 3200, run one frame with za_next or za_start, and compare a slice of the row or the
 * bitmap with expected values. Every test gets its automaton from the automaton helper, which
 * resets the mode and clears both rows before any cell is seeded.
 */
package de.sybero.geza;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The rules that every mode's picture rests on, checked on a few generations of one row. */
public class SyberoTest extends GezaTest {

    /** An automaton ten cells wide that computes `rows` generations per frame, all cells 0. */
    static sybero automaton(int mode, int rows) {
        // zellmode and zoom are static, shared by all automata and tests, so each call overwrites
        // whatever an earlier test set.
        MainActivity.zellmode = mode;
        MainActivity.zoom = 1;
        sybero z = new sybero();
        z.zell_init(10, rows, MainActivity.regel);
        Arrays.fill(z.zeile, 0);
        // zeile_mem is static, so clearing it keeps values from an earlier test's automaton out of
        // this one.
        Arrays.fill(sybero.zeile_mem, 0);
        return z;
    }

    /**
     * The bounds are inclusive because copyOfRange excludes its end, so cells(z, 3200, 3202)
     * returns three values.
     */
    static int[] cells(sybero z, int from, int to) {
        return Arrays.copyOfRange(z.zeile, from, to + 1);
    }

    @Test
    public void ruleStringCharactersBecomeValuesAndOperators() {
        int[] rule = new int[100];
        sybero.StringToVorschrift("01=?x+-!<>9", rule);
        assertArrayEquals(new int[]{0, 1, -1, -5, -2, -3, -4, -6, -7, 9, 0}, Arrays.copyOf(rule, 11));
    }

    @Test
    public void standardOperatorsActOnTheCellAndItsNeighbours() {
        MainActivity.nb = new int[]{0, 1, 1, 0, 0};
        String[] ops = {"=", "+", "-", "!", "<", ">"};
        // Each row of next holds the expected cells 3200 to 3202 after one step for the operator
        // at the same index in ops; cell 3202 starts at 0.
        int[][] next = {{2, 5, 0}, {3, 6, 1}, {1, 4, 0}, {0, 0, 1}, {0, 2, 0}, {2, 5, 5}};
        for (int i = 0; i < ops.length; i++) {
            sybero z = automaton(sybero.STANDARD, 1);
            // Slot 0 gets the value 0 and slots 1 to 9 all get the operator under test.
            sybero.StringToVorschrift("0" + ops[i].repeat(9), z.regel);
            z.zeile[3200] = 2;
            z.zeile[3201] = 5;
            z.za_next();
            assertArrayEquals(ops[i], next[i], cells(z, 3200, 3202));
        }
    }

    @Test
    public void wolframCodeWithAndWithoutXorMemory() {
        MainActivity.wolframcode = 90;
        sybero z = automaton(sybero.WOLFRAM, 2);
        z.zeile[3200] = 1;
        z.za_next();
        // Rule 90 takes left XOR right, so over two generations a lone 1 at 3200 spreads to 3199
        // and 3201, then to 3198 and 3202, while 3200 gets 1 XOR 1 = 0.
        assertArrayEquals(new int[]{1, 0, 0, 0, 1}, cells(z, 3198, 3202));

        z = automaton(sybero.WOLFRAM, 2);
        z.mem_mode = sybero.MEM_XOR;
        z.zeile[3200] = 1;
        z.za_next();
        // The expected row is the plain result with the seed at 3200 XORed back in: {1,0,0,0,1}
        // XOR {0,0,1,0,0}.
        assertArrayEquals(new int[]{1, 0, 1, 0, 1}, cells(z, 3198, 3202));
    }

    @Test
    public void wolframTwoStepsTakesTheSecondCodeOnEvenGenerations() {
        MainActivity.wolframcode = 90;
        MainActivity.wolframcode2 = 255;
        MainActivity.wolf2steps = true;
        sybero z = automaton(sybero.WOLFRAM, 2);
        z.zeile[3200] = 1;
        z.za_next();
        assertArrayEquals(new int[]{0, 0, 0}, cells(z, 3199, 3201));
    }

    @Test
    public void naschKeepsEveryCarWithinItsSpeedLimit() {
        MainActivity.NaschDichte = 50;
        sybero z = automaton(sybero.NASCH, 5);
        z.za_start(MainActivity.regel);
        int cars = 0;
        // Cars are cells above 0; equal counts in zeile0 and zeile show that no car appeared or
        // vanished during the run.
        for (int v : z.zeile0) if (v > 0) cars++;
        int after = 0;
        for (int v : z.zeile) {
            assertTrue(v >= 0 && v <= sybero.MAXNASCHWERT);
            if (v > 0) after++;
        }
        assertEquals(cars, after);
    }

    @Test
    public void naschShiftMovesThePictureUpWithoutRedrawingIt() {
        sybero z = automaton(sybero.NASCH, 120);
        // This fills every second cell of the whole row, not just the ten that are drawn.
        for (int i = 0; i < sybero.MaxZellen; i += 2) z.zeile[i] = 1;
        z.za_next();
        android.graphics.Bitmap old = sybero.bild.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
        z.za_shift();
        // Pixel row y must equal row y + 2 of the copy, so the picture moved up by two rows; only
        // the first 118 rows are compared.
        for (int y = 0; y < 118; y++)
            for (int x = 0; x < 10; x++)
                assertEquals(x + "," + y, old.getPixel(x, y + 2), sybero.bild.getPixel(x, y));
    }

    @Test
    public void blockRuleTurnsEachPairByItsEntry() {
        sybero z = automaton(sybero.MARGOLUS, 2);
        z.zeile[3200] = 1;
        z.za_next();
        // (1,0) is block 1, rule 3 makes it (3,0); shifted by one, (0,3) is block 12, rule 1
        assertArrayEquals(new int[]{1, 0, 0}, cells(z, 3199, 3201));
    }

    @Test
    public void zhabotinskyCellsFallIllRecoverAndInfect() {
        sybero z = automaton(sybero.ZHABOTINSKY, 1);
        z.zeile[3200] = sybero.ZHABOTINSKY_MAX;
        z.zeile[3211] = 100;
        z.zeile[3212] = sybero.ZHABOTINSKY_MAX;
        z.zeile[3230] = 100;
        z.za_next();
        assertEquals(0, z.zeile[3200]);
        assertEquals(0, z.zeile[3212]);
        assertEquals(1, z.zeile[3210]);
        // Cell 3230 holds 100 and has no infected neighbour in reach, so it goes to 100 / 9 + 5 =
        // 11 + 5 = 16 by integer division.
        assertEquals(100 / 9 + 5, z.zeile[3230]);
    }
}
