/*
 * Runs the settings screen: it fills a rule text, a max-random number and five on/off flags from
 * MainActivity statics, lets the user edit local copies and writes them back only when the apply
 * button is pressed. The flags are held in the instance array nb while editing. Before the rule
 * editor is opened, they are parked in the static tmp_nb with take_tmp set, so the reload done in
 * onRestart restores the user's unapplied flag choices. onRestart also closes this screen right
 * away whenever goto_parent is true at that moment.
 */
package de.sybero.geza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EinstellungenActivity extends AppCompatActivity {

    /**
     * Checked and cleared in onRestart; when true, the screen finishes after reloading.
     * StartEditOnClick sets it to false before leaving.
     */
    public static Boolean goto_parent;
    /**
     * Filled by init_einstellungen; the NB toggle handlers index it 0..4 in step with nb.
     */
    public Button[] btn_nb = new Button[5];
    /**
     * Working flags, 1 meaning on; any other value is shown as off. They reach MainActivity.nb
     * only through anwendenOnClick.
     */
    public int[] nb = new int[5];

    /**
     * One-shot switch: set by StartEditOnClick, read by the next init_einstellungen and reset
     * there, so only that one reload takes the flags from tmp_nb.
     */
    private static Boolean take_tmp;
    private static int[] tmp_nb;
    static {
        tmp_nb = new int[]{0,0,0,0,0};
        take_tmp = false;
        goto_parent = false;
    }

    private View.OnKeyListener editRegelListener = new View.OnKeyListener(){
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false leaves every key event to the view's normal handling.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einstellungen);
        init_einstellungen();
    }

    @Override
    public void onRestart(){
        super.onRestart();
        // Reloading here replaces the rule and max-random fields with the MainActivity values, so
        // text typed but not applied is lost, while the flags come from tmp_nb if take_tmp was
        // set.
        init_einstellungen();
        if (goto_parent) {
            goto_parent = false;
            this.finish();
        }
    }

    private void init_einstellungen() {



        TextView trule = findViewById(R.id.editregel);
        // The rule text is re-read from MainActivity.regel on every load, so a rule stored there
        // by the rule editor appears when returning.
        trule.setText(MainActivity.regel);

        EditText zufall = findViewById(R.id.editmaxzufall);
        zufall.setText(String.format("%d",MainActivity.maxzufall));

        btn_nb[0] = findViewById(R.id.btn_N0);
        btn_nb[1] = findViewById(R.id.btn_N1);
        btn_nb[2] = findViewById(R.id.btn_N2);
        btn_nb[3] = findViewById(R.id.btn_N3);
        btn_nb[4] = findViewById(R.id.btn_N4);

        for (int i=0; i<5; i++) {
            // Parked flags win over the stored ones only right after a trip to the rule editor.
            if (take_tmp) {
                nb[i] = tmp_nb[i];
            }
            else {
                nb[i] = MainActivity.nb[i];
            }
            if (nb[i]==1) {
                btn_nb[i].setBackgroundColor(Color.GREEN);
            }
            else {
                btn_nb[i].setBackgroundColor(Color.LTGRAY);
            }
        }
        // Cleared here so a later reload shows MainActivity.nb again.
        take_tmp = false;

    }

    public void maxzufallminusOnClick(View view) {
        EditText maxzufall = findViewById(R.id.editmaxzufall);
        String szwert = maxzufall.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            maxzufall.setText(String.format("%d",5));
            return;
        }
        // Stepping stops at 1: "3" becomes "2", "1" stays "1". 0 is reachable only by typing,
        // though apply accepts it.
        if (liwert > 1) {
            liwert--;
            maxzufall.setText(String.format("%d",liwert));
        }
    }

    public void maxzufallplusOnClick(View view) {
        EditText maxzufall = findViewById(R.id.editmaxzufall);
        String szwert = maxzufall.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            maxzufall.setText(String.format("%d",5));
            return;
        }
        // Stepping stops at 9, the highest value apply accepts.
        if (liwert < 9) {
            liwert++;
            maxzufall.setText(String.format("%d",liwert));
        }


    }

    public void anwendenOnClick(View view) {

        TextView irule = findViewById(R.id.editregel);
        // The rule is stored before the number is checked, so it is kept even when the check below
        // rejects the input and the screen stays open.
        MainActivity.regel = irule.getText().toString();

        EditText maxzufall = findViewById(R.id.editmaxzufall);
        String szw = maxzufall.getText().toString();
        try {
            // No trim here, unlike the step buttons: " 4" fails to parse and is rejected with the
            // toast.
            int zw = Integer.parseInt(szw);
            if ((zw>9) || (zw<0)) {
                Toast.makeText(this, R.string.zufall_falsch, Toast.LENGTH_LONG).show();
                return;
            }
            MainActivity.maxzufall = zw;
        }
        catch(Exception e) {
            Toast.makeText(this, R.string.zufall_falsch, Toast.LENGTH_LONG).show();
            return;
        }

        // Flags are written only after the number passed, so a rejected number leaves
        // MainActivity.nb unchanged.
        for (int i=0; i<5; i++) {
            MainActivity.nb[i] = nb[i];
        }
        EinstellungenActivity.this.finish();
    }

    public void HilfeOnClick(View view) {
        WebsideActivity.hilfe = WebsideActivity.HELP_OPTIONS;
        Intent webside = new Intent(this, WebsideActivity.class);
        this.startActivity(webside);
    }

    public  void StartEditOnClick(View view) {
        EinstellungenActivity.goto_parent = false;
        // Makes the reload in onRestart use tmp_nb, keeping the unapplied flag choices across the
        // rule editor.
        EinstellungenActivity.take_tmp = true;
        EditRuleActivity.mode = 0;
        for (int i=0; i<5; i++) {
            tmp_nb[i] = nb[i];
        }
        Intent editregel = new Intent(this, EditRuleActivity.class);
        this.startActivity(editregel);
    }

    /**
     * Each NB handler flips its flag between 0 and 1 and recolours its button; any value other
     * than 1 turns into 1 (green).
     */
    public void NB0OnClick(View view) {
        if (nb[0]==1) {
            nb[0] = 0;
            btn_nb[0].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb[0] = 1;
            btn_nb[0].setBackgroundColor(Color.GREEN);
        }
    }

    public void NB1OnClick(View view) {
        if (nb[1]==1) {
            nb[1] = 0;
            btn_nb[1].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb[1] = 1;
            btn_nb[1].setBackgroundColor(Color.GREEN);
        }
    }

    public void NB2OnClick(View view) {
        if (nb[2]==1) {
            nb[2] = 0;
            btn_nb[2].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb[2] = 1;
            btn_nb[2].setBackgroundColor(Color.GREEN);
        }
    }

    public void NB3OnClick(View view) {
        if (nb[3]==1) {
            nb[3] = 0;
            btn_nb[3].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb[3] = 1;
            btn_nb[3].setBackgroundColor(Color.GREEN);
        }
    }

    public void NB4OnClick(View view) {
        if (nb[4]==1) {
            nb[4] = 0;
            btn_nb[4].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb[4] = 1;
            btn_nb[4].setBackgroundColor(Color.GREEN);
        }
    }
}
