/*
 * Edits a 16-entry block rule in which slot i maps input pattern i to an output pattern mrule[i]
 * in 0..15. On create the working copy mrule is loaded from MainActivity.za.margo_rule, or from
 * saved state, and shown by giving output button i the drawable of input button mrule[i]. Tapping
 * output i opens MargolusChoiceActivity with selected = i; that screen writes its pick back
 * through the static setselected. The random button refills all slots; only anwendenOnClick copies
 * mrule into za.margo_rule.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class MargolusOptionsActivity extends AppCompatActivity {

    /**
     * Shared working rule, also written by MargolusChoiceActivity. Each entry indexes ib_in, so it
     * must stay in 0..15.
     */
    public static int[] mrule = new int[16];
    /**
     * Static so the static setselected and setButtons can reach them; they hold the views of the
     * most recently created instance.
     */
    private static ImageButton[] ib_out = new ImageButton[16];
    private static ImageButton[] ib_in = new ImageButton[16];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marglus_options);
        InitializeButton();
        // A recreated screen keeps the edits that were not applied yet.
        if (savedInstanceState != null) setButtons(savedInstanceState.getIntArray("mrule"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy is put in the bundle, so later changes to mrule do not alter the saved snapshot.
        outState.putIntArray("mrule", mrule.clone());
    }

    private void InitializeButton() {
        ib_in[0] = findViewById(R.id.iBMargin0);
        ib_in[1] = findViewById(R.id.iBMargin1);
        ib_in[2] = findViewById(R.id.iBMargin2);
        ib_in[3] = findViewById(R.id.iBMargin3);
        ib_in[4] = findViewById(R.id.iBMargin4);
        ib_in[5] = findViewById(R.id.iBMargin5);
        ib_in[6] = findViewById(R.id.iBMargin6);
        ib_in[7] = findViewById(R.id.iBMargin7);
        ib_in[8] = findViewById(R.id.iBMargin8);
        ib_in[9] = findViewById(R.id.iBMargin9);
        ib_in[10] = findViewById(R.id.iBMarginA);
        ib_in[11] = findViewById(R.id.iBMarginB);
        ib_in[12] = findViewById(R.id.iBMarginC);
        ib_in[13] = findViewById(R.id.iBMarginD);
        ib_in[14] = findViewById(R.id.iBMarginE);
        ib_in[15] = findViewById(R.id.iBMarginF);
        ib_out[0] = findViewById(R.id.iBMargout0);
        ib_out[1] = findViewById(R.id.iBMargout1);
        ib_out[2] = findViewById(R.id.iBMargout2);
        ib_out[3] = findViewById(R.id.iBMargout3);
        ib_out[4] = findViewById(R.id.iBMargout4);
        ib_out[5] = findViewById(R.id.iBMargout5);
        ib_out[6] = findViewById(R.id.iBMargout6);
        ib_out[7] = findViewById(R.id.iBMargout7);
        ib_out[8] = findViewById(R.id.iBMargout8);
        ib_out[9] = findViewById(R.id.iBMargout9);
        ib_out[10] = findViewById(R.id.iBMargoutA);
        ib_out[11] = findViewById(R.id.iBMargoutB);
        ib_out[12] = findViewById(R.id.iBMargoutC);
        ib_out[13] = findViewById(R.id.iBMargoutD);
        ib_out[14] = findViewById(R.id.iBMargoutE);
        ib_out[15] = findViewById(R.id.iBMargoutF);
        for (int i=0; i<16; i++) {
            // Every create starts from the applied rule, discarding edits that were never applied
            // unless saved state restores them below.
            mrule[i] = MainActivity.za.margo_rule[i];
        }
        setButtons(mrule);
    }

    public static void setselected(int index,int sel) {
       // index is the slot, sel the chosen pattern.
       mrule[index] = sel;
       setButtons(mrule);
    }

    private static void setButtons(int[] regel) {
        for (int i=0; i<16; i++) {
            // The array is copied into mrule before display; when regel is mrule itself, each
            // entry is copied onto itself. Example: regel[3] = 7 gives output 3 the image of input
            // 7.
            mrule[i] = regel[i];
            ib_out[i].setImageDrawable(ib_in[regel[i]].getDrawable());
        }
    }

    private void startChoice(int idx) {
        // Tells the chooser which slot it edits.
        MargolusChoiceActivity.selected = idx;
        Intent margtmp = new Intent(this,MargolusChoiceActivity.class);
        this.startActivity(margtmp);
    }

    public void RandomOnClick(View view) {
        int[] rule = new int[16];
        Random rand = new Random();
        for (int i=0; i<16; i++) {
            // Each slot gets an independent pattern 0..15. The result is only displayed and stored
            // in mrule, not applied.
            rule[i] = rand.nextInt(16);
        }
        setButtons(rule);
    }

    public void Button0OnClick(View view) {
        // Each ButtonN handler opens the chooser for slot N.
        startChoice(0);
    }

    public void Button1OnClick(View view) {
        startChoice(1);
    }

    public void Button2OnClick(View view) {
        startChoice(2);
    }

    public void Button3OnClick(View view) {
        startChoice(3);
    }

    public void Button4OnClick(View view) {
        startChoice(4);
    }

    public void Button5OnClick(View view) {
        startChoice(5);
    }

    public void Button6OnClick(View view) {
        startChoice(6);
    }

    public void Button7OnClick(View view) {
        startChoice(7);
    }

    public void Button8OnClick(View view) {
        startChoice(8);
    }

    public void Button9OnClick(View view) {
        startChoice(9);
    }

    public void Button10OnClick(View view) {
        startChoice(10);
    }

    public void Button11OnClick(View view) {
        startChoice(11);
    }

    public void Button12OnClick(View view) {
        startChoice(12);
    }

    public void Button13OnClick(View view) {
        startChoice(13);
    }

    public void Button14OnClick(View view) {
        startChoice(14);
    }

    public void Button15OnClick(View view) {
        startChoice(15);
    }

    public void anwendenOnClick(View view) {
        for (int i=0; i<16; i++) {
            // Only here does the edited rule reach MainActivity.za.
            MainActivity.za.margo_rule[i] = mrule[i];
        }
        this.finish();
    }

    public void HilfeOnClick(View view) {
        WebsideActivity.hilfe = WebsideActivity.HELP_BLOCKCA;
        Intent webside = new Intent(this, WebsideActivity.class);
        this.startActivity(webside);
    }
}
