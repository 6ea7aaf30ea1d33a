/*
 * Lets the user pick one of 16 block patterns for a single rule slot. The caller puts the slot
 * index in selected before starting; the preview ibin shows the image of the button with that
 * index. A tap on button k stores k into that slot through MargolusOptionsActivity.setselected,
 * which also refreshes the options screen's buttons, and then this screen closes.
 */
package de.sybero.geza;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class MargolusChoiceActivity extends AppCompatActivity {

    /**
     * Slot being edited, 0..15, set by MargolusOptionsActivity.startChoice. It also indexes ib for
     * the preview, so values outside 0..15 would throw.
     */
    public static int selected;
    private ImageButton[] ib = new ImageButton[16];
    private ImageButton ibin;

    static {
        // Default slot used if this screen opens without a caller setting it.
        selected = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margolus_choice);
        InitializeButton();
    }

    private void InitializeButton() {
        ib[0] = findViewById(R.id.iBMarg0);
        ib[1] = findViewById(R.id.iBMarg1);
        ib[2] = findViewById(R.id.iBMarg2);
        ib[3] = findViewById(R.id.iBMarg3);
        ib[4] = findViewById(R.id.iBMarg4);
        ib[5] = findViewById(R.id.iBMarg5);
        ib[6] = findViewById(R.id.iBMarg6);
        ib[7] = findViewById(R.id.iBMarg7);
        ib[8] = findViewById(R.id.iBMarg8);
        ib[9] = findViewById(R.id.iBMarg9);
        ib[10] = findViewById(R.id.iBMargA);
        ib[11] = findViewById(R.id.iBMargB);
        ib[12] = findViewById(R.id.iBMargC);
        ib[13] = findViewById(R.id.iBMargD);
        ib[14] = findViewById(R.id.iBMargE);
        ib[15] = findViewById(R.id.iBMargF);
        ibin = findViewById(R.id.iBMargin);
        // Slot i's preview is pattern i's image: selected 5 shows the drawable of iBMarg5.
        ibin.setImageDrawable(ib[selected].getDrawable());
    }

    private void setSelectedButton(int idx) {
        // selected is the slot and idx the chosen pattern. setselected reaches the options screen
        // through its static button arrays, so that screen must have been created earlier.
        MargolusOptionsActivity.setselected(selected,idx);
    }


    /**
     * Each MargoN handler stores pattern N, then finish returns to the options screen.
     */
    public void Margo0OnClick(View view) {
        setSelectedButton(0);
        this.finish();
    }

    public void Margo1OnClick(View view) {
        setSelectedButton(1);
        this.finish();
    }

    public void Margo2OnClick(View view) {
        setSelectedButton(2);
        this.finish();
    }

    public void Margo3OnClick(View view) {
        setSelectedButton(3);
        this.finish();
    }

    public void Margo4OnClick(View view) {
        setSelectedButton(4);
        this.finish();
    }

    public void Margo5OnClick(View view) {
        setSelectedButton(5);
        this.finish();
    }

    public void Margo6OnClick(View view) {
        setSelectedButton(6);
        this.finish();
    }

    public void Margo7OnClick(View view) {
        setSelectedButton(7);
        this.finish();
    }

    public void Margo8OnClick(View view) {
        setSelectedButton(8);
        this.finish();
    }

    public void Margo9OnClick(View view) {
        setSelectedButton(9);
        this.finish();
    }

    public void Margo10OnClick(View view) {
        setSelectedButton(10);
        this.finish();
    }

    public void Margo11OnClick(View view) {
        setSelectedButton(11);
        this.finish();
    }

    public void Margo12OnClick(View view) {
        setSelectedButton(12);
        this.finish();
    }

    public void Margo13OnClick(View view) {
        setSelectedButton(13);
        this.finish();
    }

    public void Margo14OnClick(View view) {
        setSelectedButton(14);
        this.finish();
    }

    public void Margo15OnClick(View view) {
        setSelectedButton(15);
        this.finish();
    }
}
