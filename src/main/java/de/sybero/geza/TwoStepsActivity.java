/*
 * Edits the two rule strings MainActivity.regel0 and regel1 and two five-entry masks, nb0 and nb1.
 * Ten buttons toggle the mask entries between 1 (green) and 0 (light gray). The instance arrays
 * are working copies, and only anwendenOnClick writes them back to MainActivity. Before
 * EditRuleActivity opens, the masks are stashed in the static tmp arrays and take_tmp is set, so
 * init_einstellungen, which runs again in onRestart, reloads the unsaved toggles instead of
 * MainActivity's values. If goto_parent is true when the activity comes back to the front, it is
 * cleared and this activity finishes as well.
 */
package de.sybero.geza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TwoStepsActivity extends AppCompatActivity {
    public Button[] btn_nb = new Button[5];
    public Button[] btn_nb1 = new Button[5];
    /**
     * Working masks with one entry per button. Any value other than 1 is shown and treated as 0.
     */
    public int[] nb0 = new int[5];
    public int[] nb1 = new int[5];
    /**
     * Static, so the stash outlives this instance while EditRuleActivity is in front.
     */
    private static int[] tmp_nb0 = {0,0,0,0,0};
    private static int[] tmp_nb1 = {0,0,0,0,0};
    /**
     * One-shot flag: true only between a StartEdit click and the next init_einstellungen.
     */
    private static Boolean take_tmp=false;
    public static Boolean goto_parent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_steps);
        init_einstellungen();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        init_einstellungen();
        if (goto_parent) {
            goto_parent=false;
            finish();
        }

    }

    /**
     * Runs in onCreate and again in onRestart. The rule text fields are always reset from
     * MainActivity.regel0 and regel1, while the masks come from the stash when take_tmp is set.
     * Example: toggle N2 on, open the editor and return; nb0[2] is still 1, though
     * MainActivity.nb0[2] is still 0.
     */
    private void init_einstellungen() {
        TextView ch;

        ch=findViewById(R.id.editregel);
        ch.setText(MainActivity.regel0);
        ch=findViewById(R.id.editregel1);
        ch.setText(MainActivity.regel1);


        btn_nb[0]=findViewById(R.id.btn_N0);btn_nb[1]=findViewById(R.id.btn_N1);btn_nb[2]=findViewById(R.id.btn_N2);
        btn_nb[3]=findViewById(R.id.btn_N3);btn_nb[4]=findViewById(R.id.btn_N4);
        btn_nb1[0]=findViewById(R.id.btn_N10);btn_nb1[1]=findViewById(R.id.btn_N11);btn_nb1[2]=findViewById(R.id.btn_N12);
        btn_nb1[3]=findViewById(R.id.btn_N13);btn_nb1[4]=findViewById(R.id.btn_N14);
        for (int i=0; i<5; i++) {
            if (take_tmp) {
                nb0[i] =tmp_nb0[i];
                nb1[i] =tmp_nb1[i];
            } else {
                nb0[i] = MainActivity.nb0[i];
                nb1[i] = MainActivity.nb1[i];
            }
            if (nb0[i] ==1) btn_nb[i].setBackgroundColor(Color.GREEN);
            else btn_nb[i].setBackgroundColor(Color.LTGRAY);
            if (nb1[i] ==1) btn_nb1[i].setBackgroundColor(Color.GREEN);
            else btn_nb1[i].setBackgroundColor(Color.LTGRAY);
        }
        // Cleared here so that a later fresh start reads MainActivity's masks again.
        take_tmp=false;
    }


    public void HilfeOnClick(View view)
    {
        WebsideActivity.hilfe = WebsideActivity.HELP_TWOSTEPS;
        Intent i = new Intent(this,WebsideActivity.class);
        startActivity(i);
    }
    /**
     * Sets EditRuleActivity.mode to 1, while StartEditOnClick1 sets 2. Both clear goto_parent and
     * stash the current masks, so the toggles survive the trip to the editor and back.
     */
    public void StartEditOnClick0(View view)
    {
        goto_parent=false;
        take_tmp=true;
        EditRuleActivity.mode=1;
        for (int i=0; i<5; i++){
            tmp_nb0[i]=nb0[i];
            tmp_nb1[i]=nb1[i];
        }
        Intent j = new Intent(this,EditRuleActivity.class);
        startActivity(j);
    }
    public void StartEditOnClick1(View view)
    {
        goto_parent=false;
        take_tmp=true;
        EditRuleActivity.mode=2;
        for (int i=0; i<5; i++){
            tmp_nb0[i]=nb0[i];
            tmp_nb1[i]=nb1[i];
        }
        Intent j = new Intent(this,EditRuleActivity.class);
        startActivity(j);
    }

    /**
     * Each of the ten NB handlers toggles one fixed entry: NB0 to NB4 act on nb0[0] to nb0[4], and
     * NB10 to NB14 act on nb1[0] to nb1[4]. A value of 1 becomes 0, anything else becomes 1, and
     * the button colour follows.
     */
    public void NB0OnClick(View view) {
        if (nb0[0]==1) {
            nb0[0]=0;
            btn_nb[0].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb0[0]=1;
            btn_nb[0].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB1OnClick(View view) {
        if (nb0[1]==1) {
            nb0[1]=0;
            btn_nb[1].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb0[1]=1;
            btn_nb[1].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB2OnClick(View view) {
        if (nb0[2]==1) {
            nb0[2]=0;
            btn_nb[2].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb0[2]=1;
            btn_nb[2].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB3OnClick(View view) {
        if (nb0[3]==1) {
            nb0[3]=0;
            btn_nb[3].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb0[3]=1;
            btn_nb[3].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB4OnClick(View view) {
        if (nb0[4]==1) {
            nb0[4]=0;
            btn_nb[4].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb0[4]=1;
            btn_nb[4].setBackgroundColor(Color.GREEN);
        }
    }
    /**
     * Same toggle on the second mask, whose buttons are in btn_nb1.
     */
    public void NB10OnClick(View view) {
        if (nb1[0]==1) {
            nb1[0]=0;
            btn_nb1[0].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb1[0]=1;
            btn_nb1[0].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB11OnClick(View view) {
        if (nb1[1]==1) {
            nb1[1]=0;
            btn_nb1[1].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb1[1]=1;
            btn_nb1[1].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB12OnClick(View view) {
        if (nb1[2]==1) {
            nb1[2]=0;
            btn_nb1[2].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb1[2]=1;
            btn_nb1[2].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB13OnClick(View view) {
        if (nb1[3]==1) {
            nb1[3]=0;
            btn_nb1[3].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb1[3]=1;
            btn_nb1[3].setBackgroundColor(Color.GREEN);
        }
    }
    public void NB14OnClick(View view) {
        if (nb1[4]==1) {
            nb1[4]=0;
            btn_nb1[4].setBackgroundColor(Color.LTGRAY);
        }
        else {
            nb1[4]=1;
            btn_nb1[4].setBackgroundColor(Color.GREEN);
        }
    }

    /**
     * Writes the text of both rule fields and all ten mask entries into MainActivity's static
     * fields. Leaving without this button keeps MainActivity unchanged.
     */
    public void anwendenOnClick(View view) {
        TextView ch;
        ch = findViewById(R.id.editregel);
        MainActivity.regel0 = ch.getText().toString();
        ch = findViewById(R.id.editregel1);
        MainActivity.regel1 = ch.getText().toString();
        for (int i = 0; i < 5; i++){
            MainActivity.nb0[i] = nb0[i];
            MainActivity.nb1[i] = nb1[i];
        }
        finish();
    }
}
