/*
 * Shows a palette of 30 buttons coloured from MainActivity.za.co_sel. A tap stores the chosen
 * colour in SetColorsActivity.newcolor at the slot named by SetColorsActivity.selected_button,
 * then closes the palette. That static slot index has to be set before this activity starts, and
 * SetColorsActivity repaints from newcolor when it comes back to the front.
 */
package de.sybero.geza;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SelectColor extends AppCompatActivity {
    /**
     * Must match the 30 button IDs below and must not exceed the length of co_sel.
     */
    int colors=30;
    private Button[] btn_color = new Button[colors];
    /**
     * Keeps the colours exactly as painted, as copied ints, so the click handler returns the
     * colour the user saw.
     */
    private int[] btcolor = new int[colors];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_color);
        set_buttons();
    }

    private void set_buttons() {
        btn_color[0]=findViewById(R.id.bt_selcolor_0); btn_color[1]=findViewById(R.id.bt_selcolor_1); btn_color[2]=findViewById(R.id.bt_selcolor_2);
        btn_color[3]=findViewById(R.id.bt_selcolor_3); btn_color[4]=findViewById(R.id.bt_selcolor_4); btn_color[5]=findViewById(R.id.bt_selcolor_5);
        btn_color[6]=findViewById(R.id.bt_selcolor_6); btn_color[7]=findViewById(R.id.bt_selcolor_7); btn_color[8]=findViewById(R.id.bt_selcolor_8);
        btn_color[9]=findViewById(R.id.bt_selcolor_9); btn_color[10]=findViewById(R.id.bt_selcolor_10); btn_color[11]=findViewById(R.id.bt_selcolor_11);
        btn_color[12]=findViewById(R.id.bt_selcolor_12); btn_color[13]=findViewById(R.id.bt_selcolor_13); btn_color[14]=findViewById(R.id.bt_selcolor_14);
        btn_color[15]=findViewById(R.id.bt_selcolor_15); btn_color[16]=findViewById(R.id.bt_selcolor_16); btn_color[17]=findViewById(R.id.bt_selcolor_17);
        btn_color[18]=findViewById(R.id.bt_selcolor_18); btn_color[19]=findViewById(R.id.bt_selcolor_19); btn_color[20]=findViewById(R.id.bt_selcolor_20);
        btn_color[21]=findViewById(R.id.bt_selcolor_21); btn_color[22]=findViewById(R.id.bt_selcolor_22); btn_color[23]=findViewById(R.id.bt_selcolor_23);
        btn_color[24]=findViewById(R.id.bt_selcolor_24); btn_color[25]=findViewById(R.id.bt_selcolor_25); btn_color[26]=findViewById(R.id.bt_selcolor_26);
        btn_color[27]=findViewById(R.id.bt_selcolor_27); btn_color[28]=findViewById(R.id.bt_selcolor_28); btn_color[29]=findViewById(R.id.bt_selcolor_29);


        // button colors
        for (int i=0; i < colors; i++) {
            btcolor[i] = MainActivity.za.co_sel[i];
            btn_color[i].setBackgroundColor(btcolor[i]);
        }
    }


    /**
     * The tapped view is matched by identity against the buttons. A view that matches none changes
     * nothing, but the palette still closes.
     */
    public void setBtn_color_onClick(View view) {
        for (int i=0; i<colors; i++) {
            if (view.equals(btn_color[i])) {
               SetColorsActivity.newcolor[SetColorsActivity.selected_button] = btcolor[i];
            }
        }
        finish();
    }
}
