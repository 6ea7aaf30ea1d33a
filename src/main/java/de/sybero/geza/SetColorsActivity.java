/*
 * Edits up to ten cell colours held in the static newcolor array, which starts as a copy of
 * MainActivity.za.farbe. A colour button records its index in selected_button and opens
 * SelectColor, which writes the chosen colour into newcolor; onRestart then repaints the buttons.
 * Apply copies newcolor into za.farbe and into the colour set of the current zellmode, and reset
 * reloads the buttons from za after za.init_colors. Changes that were never applied are lost the
 * next time onCreate copies za.farbe again.
 */
package de.sybero.geza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SetColorsActivity extends AppCompatActivity {
    /**
     * Working copy shared with SelectColor; its length must equal buttons.
     */
    public static int [] newcolor= new int[10];
    /**
     * Slot index that SelectColor writes to; it is set just before SelectColor starts.
     */
    public static int selected_button=0;
    public static int buttons=10;
    private Button[] btn_color = new Button[buttons];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_colors);
        set_buttons();
    }

    private void set_buttons(){
        btn_color[0]=findViewById(R.id.bt_color_0); btn_color[1]=findViewById(R.id.bt_color_1); btn_color[2]=findViewById(R.id.bt_color_2); btn_color[3]=findViewById(R.id.bt_color_3);btn_color[4]=findViewById(R.id.bt_color_4);
        btn_color[5]=findViewById(R.id.bt_color_5); btn_color[6]=findViewById(R.id.bt_color_6); btn_color[7]=findViewById(R.id.bt_color_7); btn_color[8]=findViewById(R.id.bt_color_8);btn_color[9]=findViewById(R.id.bt_color_9);

        // button colors
        for (int i=0; i < buttons; i++) {
            newcolor[i]=MainActivity.za.farbe[i];
            btn_color[i].setBackgroundColor(MainActivity.za.farbe[i]);
            // White text on a black button, black text on any other colour.
            if (MainActivity.za.farbe[i]==Color.BLACK)
                btn_color[i].setTextColor(Color.WHITE);
            else
                btn_color[i].setTextColor(Color.BLACK);
            btn_color[i].setVisibility(View.VISIBLE);
            // WOLFRAM shows only slots 0 and 1, NASCH shows slots 0 to 6, and any other mode shows
            // all ten.
            if ( (MainActivity.za.zellmode==sybero.WOLFRAM && i>1) ||
                 (MainActivity.za.zellmode==sybero.NASCH && i>6)
               )
                    btn_color[i].setVisibility(View.INVISIBLE);
            else
                btn_color[i].setVisibility(View.VISIBLE);
        }
    }


    /**
     * All ten slots are written, hidden ones included. Each colour also goes to farbe_wol,
     * farbe_nas or farbe_tot, depending on zellmode.
     */
    public void anwendenOnClick(View view) {
        for (int i=0; i<buttons; i++) {
            MainActivity.za.farbe[i] = newcolor[i];
            if (MainActivity.za.zellmode== sybero.WOLFRAM) {
                MainActivity.za.farbe_wol[i] = newcolor[i];
            } else if (MainActivity.za.zellmode== sybero.NASCH) {
                MainActivity.za.farbe_nas[i] = newcolor[i];
            } else {
                MainActivity.za.farbe_tot[i] = newcolor[i];
            }
        }

        finish();
    }

    public void HilfeOnClick(View view)
    {
        WebsideActivity.hilfe = WebsideActivity.HELP_COLORS;
        Intent i = new Intent(this,WebsideActivity.class);
        startActivity(i);
    }

    /**
     * newcolor is reloaded from za.farbe after init_colors, so the buttons show whatever that call
     * left in za.
     */
    public void resetnOnClick(View view)
    {
        MainActivity.za.init_colors();
        for (int i=0; i < buttons; i++) {
            newcolor[i]=MainActivity.za.farbe[i];
            btn_color[i].setBackgroundColor(MainActivity.za.farbe[i]);
            if (MainActivity.za.farbe[i]==Color.BLACK)
                btn_color[i].setTextColor(Color.WHITE);
            else
                btn_color[i].setTextColor(Color.BLACK);
        }
    }

    /**
     * If the view matches no button, the previous selected_button is kept and SelectColor still
     * opens.
     */
    public void setBtn_color_onClick(View view)
    {
        Intent i = new Intent(this,SelectColor.class);
        for (int j=0; j<buttons; j++) {
            if (view.equals(btn_color[j])) {
                selected_button=j;
            }
        }
        startActivity(i);
    }

    /**
     * Runs when SelectColor closes and picks up the colour it stored in newcolor.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        for (int j=0; j<buttons; j++) {
            btn_color[j].setBackgroundColor(newcolor[j]);
            if (newcolor[j] == Color.BLACK)
                btn_color[j].setTextColor(Color.WHITE);
            else
                btn_color[j].setTextColor(Color.BLACK);
        }

    }
}
