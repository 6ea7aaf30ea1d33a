/*
 * Edits one of three rule strings in MainActivity chosen by the static mode before launch: 1 means
 * regel0, 2 means regel1, anything else regel. The text is split at a cursor across txt_rule1
 * (left of it) and txt_rule2 (right of it), rule_pos holds the cursor index into their
 * concatenation, and show_rule re-splits both views to match. Buttons and touches insert, delete
 * and move; AnwendenOnClick filters the joined text through FormatRegel, stores it in the same
 * field and finishes.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EditRuleActivity extends AppCompatActivity implements View.OnTouchListener {
    public static int mode = 0;
    int rule_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rule);
        init_Views();
    }

    /**
     * Starts with the whole rule left of the cursor and an empty right part, so rule_pos equals
     * the rule's length, e.g. 6 for "021133".
     */
    private void init_Views() {
        ((Button) findViewById(R.id.btn_left)).setText("<---");
        ((Button) findViewById(R.id.btn_right)).setText("--->");
        ((Button) findViewById(R.id.btn_del_left)).setText("< del");
        ((Button) findViewById(R.id.btn_kl)).setText("<");
        ((Button) findViewById(R.id.btn_gr)).setText(">");
        TextView tr1 = findViewById(R.id.txt_rule1);
        switch (mode) {
            case 1:
                tr1.setText(MainActivity.regel0);
                break;
            case 2:
                tr1.setText(MainActivity.regel1);
                break;
            default:
                tr1.setText(MainActivity.regel);
                break;
        }
        tr1.setOnTouchListener(this);
        TextView tr2 = findViewById(R.id.txt_rule2);
        tr2.setText("");
        tr2.setOnTouchListener(this);
        switch (mode) {
            case 1:
                this.rule_pos = MainActivity.regel0.length();
                break;
            case 2:
                this.rule_pos = MainActivity.regel1.length();
                break;
            default:
                this.rule_pos = MainActivity.regel.length();
                break;
        }
        TextView pos = findViewById(R.id.txt_rule_pos);
        pos.setText(String.format("%d", this.rule_pos));
    }

    private String GetRule() {
        TextView tr1 = findViewById(R.id.txt_rule1);
        TextView tr2 = findViewById(R.id.txt_rule2);
        String s1 = tr1.getText().toString();
        String s2 = tr2.getText().toString();
        return s1 + s2;
    }

    /**
     * Needs 0 <= rule_pos <= joined length, or substring throws. Example: joined "0123" with
     * rule_pos 1 gives txt_rule1 "0", txt_rule2 "123" and shows 1.
     */
    private void show_rule() {
        TextView tr1 = findViewById(R.id.txt_rule1);
        TextView tr2 = findViewById(R.id.txt_rule2);
        TextView pos = findViewById(R.id.txt_rule_pos);
        String s1 = tr1.getText().toString() + tr2.getText().toString();
        tr1.setText(s1.substring(0, this.rule_pos));
        tr2.setText(s1.substring(this.rule_pos));
        pos.setText(String.format("%d", this.rule_pos));
    }

    /**
     * Inserts the pressed button's label at the cursor by appending it to the left part; rule_pos
     * grows by one, matching one-character labels such as "<" and ">".
     */
    public void NBOnClick(View view) {
        String s2 = ((Button) view).getText().toString();
        TextView tr1 = findViewById(R.id.txt_rule1);
        String trstr = tr1.getText().toString();
        this.rule_pos++;
        tr1.setText(trstr + s2);
        show_rule();
    }

    public void LeftOnClick(View view) {
        if (this.rule_pos > 0) {
            this.rule_pos--;
        }
        show_rule();
    }

    public void RightOnClick(View view) {
        String rule = GetRule();
        if (this.rule_pos < rule.length()) {
            this.rule_pos++;
        }
        show_rule();
    }

    /**
     * Removes the character just before the cursor; with the cursor at the start the left part is
     * empty and nothing happens.
     */
    public void DelLeftOnClick(View view) {
        TextView tr = findViewById(R.id.txt_rule1);
        String s = tr.getText().toString();
        if (s.length() > 0) {
            tr.setText(s.substring(0, s.length() - 1));
            if (this.rule_pos > 0) {
                this.rule_pos--;
            }
            show_rule();
        }
    }

    /**
     * Removes the character just after the cursor; rule_pos and the left part stay as they are, so
     * no re-split is needed.
     */
    public void DelRightOnClick(View view) {
        TextView tr = findViewById(R.id.txt_rule2);
        String s = tr.getText().toString();
        if (s.length() > 0) {
            tr.setText(s.substring(1, s.length()));
        }
    }

    public void HelpOnClick(View view) {
        WebsideActivity.hilfe = WebsideActivity.HELP_EDITRULE;
        Intent intent = new Intent(this, WebsideActivity.class);
        startActivity(intent);
    }

    /**
     * Trims before filtering, so "120x" loses no zeros to the trim and filters to "120", while
     * "0a12300" trims to "0a123" and filters to "0123". Only digits and ? = + - ! < > are kept, at
     * most 100 of them; empty input returns "".
     */
    String FormatRegel(String regel) {
        String s = "";
        // strip trailing zeros, keeping at least the first character
        for (int i = regel.length() - 1; i > 0 && regel.charAt(i) == '0'; i--) {
            regel = regel.substring(0, i);
        }
        for (int j = 0; j < regel.length() && s.length() < 100; j++) {
            if ((regel.charAt(j) >= '0' && regel.charAt(j) <= '9') || regel.charAt(j) == '?' || regel.charAt(j) == '=' || regel.charAt(j) == '+' || regel.charAt(j) == '-' || regel.charAt(j) == '!' || regel.charAt(j) == '<' || regel.charAt(j) == '>') {
                s = s + regel.charAt(j);
            }
        }
        return s;
    }

    public void AnwendenOnClick(View view) {
        String regelneu = FormatRegel(GetRule());
        switch (mode) {
            case 1:
                MainActivity.regel0 = regelneu;
                break;
            case 2:
                MainActivity.regel1 = regelneu;
                break;
            default:
                MainActivity.regel = regelneu;
                break;
        }
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView tr1 = findViewById(R.id.txt_rule1);
        TextView tr2 = findViewById(R.id.txt_rule2);
        TextView tv = (TextView) v;
        if (tv != tr1 && tv != tr2) {
            return false;
        }
        int x = (int) event.getX();
        int tv_l = tr1.getWidth();
        int tv2_l = tr2.getWidth();
        String s = tr1.getText().toString();
        String s2 = tr2.getText().toString();
        String rule = s + s2;
        if (tv == tr1) {
            if (tv_l <= 0) {
                this.rule_pos = 0;
            } else {
                this.rule_pos = (x * s.length()) / tv_l;
            }
        }
        if (tv == tr2 && tv2_l > 0) {
            this.rule_pos = s.length() + ((x * s2.length()) / tv2_l);
        }
        if (this.rule_pos > rule.length()) {
            this.rule_pos = rule.length();
        }
        String s3 = rule.substring(0, this.rule_pos);
        String s4 = rule.substring(this.rule_pos);
        tr1.setText(s3);
        tr2.setText(s4);
        show_rule();
        return true;
    }
}
