/*
 * Edits the Wolfram rule code, an optional second code used for two-step mode, and the memory
 * mode. These values live in static fields of MainActivity and in MainActivity.za. onCreate copies
 * the current values into the widgets. The plus and minus buttons and the seek bar change only the
 * text fields, and anwendenWOnClick validates the fields, writes them back and closes the screen.
 * Leaving in any other way discards the edits, because nothing is stored before Apply passes all
 * its checks.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WolframOptionsActivity extends AppCompatActivity
														implements SeekBar.OnSeekBarChangeListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wolfram_options);

		EditText  		wolf_num;
		EditText  		wolf_num2;
		LinearLayout 	layout_twosteps;
		CheckBox		twosteps;
		
		wolf_num = this.findViewById(R.id.editwolframcode);
		wolf_num2 = this.findViewById(R.id.editwolframcode2);
		layout_twosteps = this.findViewById(R.id.ll_twosteps);
		twosteps = this.findViewById(R.id.cb_twosteps);
		
		wolf_num.setText(String.format("%d", MainActivity.wolframcode));
		wolf_num2.setText(String.format("%d", MainActivity.wolframcode2));
		SeekBar seekbar = this.findViewById(R.id.sb_wolfram);
		// The seek bar starts at the stored first code. The listener is attached only after
		// setProgress, so this initial position does not trigger onProgressChanged.
		seekbar.setProgress(MainActivity.wolframcode);
		seekbar.setOnSeekBarChangeListener(this);
		
		RadioButton     rb_ohne;
	    RadioButton     rb_xor;
	    RadioButton     rb_or;
	    
		rb_ohne = findViewById(R.id.rb_ohne);
		rb_xor = findViewById(R.id.rb_xor);
		rb_or = findViewById(R.id.rb_or);
		
	    // 1 = XOR, 2 = OR, alles andere = ohne
	    switch (MainActivity.za.mem_mode) {
	      // Exactly one of the three buttons ends up checked. The default branch covers
	      // MEM_WITHOUT and any other mode value.
	      default:
	        rb_ohne.setChecked(true);
	        rb_xor.setChecked(false);
	        rb_or.setChecked(false);
	        break;
	      case sybero.MEM_XOR:
	        rb_ohne.setChecked(false);
	        rb_xor.setChecked(true);
	        rb_or.setChecked(false);
	        break;
	      case sybero.MEM_OR:
	        rb_ohne.setChecked(false);
	        rb_xor.setChecked(false);
	        rb_or.setChecked(true);
	        break;
	    }
	    // The visibility of the two-step row mirrors wolf2steps. anwendenWOnClick later decides
	    // the mode from this visibility, not from the checkbox.
	    if (MainActivity.wolf2steps) {
	    	layout_twosteps.setVisibility(View.VISIBLE);
	    	twosteps.setChecked(true);
	    }
	    else {
	    	layout_twosteps.setVisibility(View.INVISIBLE);
	    	twosteps.setChecked(false);
	    }
	    
	}


	/**
	 * Each failing check shows a toast and returns before any static field is written. This means
	 * a rejected input such as 256 in the first field leaves every setting unchanged.
	 */
	public void anwendenWOnClick(View view) {
		
		EditText  		w1;
		EditText  		w2;
		LinearLayout 	l2;
		RadioButton     rb_xor;
	    RadioButton     rb_or;
		int w=0;
		int w_second=0;
		String s;

		w1 = findViewById(R.id.editwolframcode);
		s = w1.getText().toString();
		try {
			w = Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
			Toast.makeText(this, "ungültiger Wert für Wolfram-Code (max. 255)!", Toast.LENGTH_LONG).show();
			return;
		}
		// Accepts 0 to 255 inclusive, so 255 passes and both 256 and -1 are rejected.
		if ((w>255) || (w<0)) {
			Toast.makeText(this, "ungültiger Wert für Wolfram-Code (max. 255)!", Toast.LENGTH_LONG).show();
			return;
		}
		
		w2 = findViewById(R.id.editwolframcode2);
		s = w2.getText().toString();
		try {
			// The second field must always hold an integer. However, its 0 to 255 range is checked
			// only while the two-step row is visible.
			w_second = Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
			Toast.makeText(this, "ungültiger Wert für Wolfram-Code (max. 255)!", Toast.LENGTH_LONG).show();
			return;
		}		
		l2 = this.findViewById(R.id.ll_twosteps);
		if (l2.getVisibility()==View.VISIBLE) {
			if ((w_second>255) || (w_second<0)) {
				Toast.makeText(this, "ungültiger Wert für Wolfram-Code (max. 255)!", Toast.LENGTH_LONG).show();
				return;
			}	
			MainActivity.wolf2steps = true;
		}
		else{
			MainActivity.wolf2steps = false;
		}
			
		// Starts from MEM_WITHOUT and lets a checked button override it. If both XOR and OR
		// reported checked, OR would win because it is tested last.
		MainActivity.za.mem_mode = sybero.MEM_WITHOUT;
		rb_xor = findViewById(R.id.rb_xor);
		if (rb_xor.isChecked())
			MainActivity.za.mem_mode = sybero.MEM_XOR;
		rb_or = findViewById(R.id.rb_or);
		if (rb_or.isChecked()) 
			MainActivity.za.mem_mode = sybero.MEM_OR;
			
		// The codes are stored only here, after every check has passed.
		MainActivity.wolframcode  = w;
		MainActivity.wolframcode2 = w_second;
		
		finish();
		
	}

	/**
	 * Lowers the first code by one and stops at 0, so 0 stays 0. Text that is not an integer is
	 * replaced by 30 without any other change.
	 */
	public void wolfminusOnClick(View v) {
		EditText  		wolf_num;
		String	s;
		int     code;
		
		wolf_num = this.findViewById(R.id.editwolframcode);
		s = wolf_num.getText().toString();
		try {
			code = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wolf_num.setText(String.format("%d", 30));
			return;
		}
		if (code>0) {
			code--;
			wolf_num.setText(String.format("%d", code));
		}
	}

	/**
	 * Raises the first code by one up to 255, so 254 becomes 255 and 255 stays 255. Text that is
	 * not an integer is replaced by 30.
	 */
	public void wolfplusOnClick(View v) {
		EditText  		wolf_num;
		String	s;
		int     code;
		
		wolf_num = this.findViewById(R.id.editwolframcode);
		s = wolf_num.getText().toString();
		try {
			code = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wolf_num.setText(String.format("%d", 30));
			return;
		}
		if (code<255) {
			code++;
			wolf_num.setText(String.format("%d", code));
		}
	}

	/**
	 * Works like wolfminusOnClick on the second code field, but resets unparsable text to 110.
	 */
	public void wolfminus2OnClick(View v) {
		EditText  		wolf_num;
		String	s;
		int     code;
		
		wolf_num = this.findViewById(R.id.editwolframcode2);
		s = wolf_num.getText().toString();
		try {
			code = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wolf_num.setText(String.format("%d", 110));
			return;
		}
		if (code>0) {
			code--;
			wolf_num.setText(String.format("%d", code));
		}
	}

	/**
	 * Works like wolfplusOnClick on the second code field, capped at 255, and resets unparsable
	 * text to 110.
	 */
	public void wolfplus2OnClick(View v) {
		EditText  		wolf_num;
		String	s;
		int     code;
		
		wolf_num = findViewById(R.id.editwolframcode2);
		s = wolf_num.getText().toString();
		try {
			code = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wolf_num.setText(String.format("%d", 110));
			return;
		}
		if (code<255) {
			code++;
			wolf_num.setText(String.format("%d", code));
		}
	}
	
	/**
	 * Only the row visibility changes here, and that visibility is what anwendenWOnClick reads.
	 * INVISIBLE keeps the row's space in the layout, so the other widgets do not shift.
	 */
	public void TwoStepsOnClick(View v) {
		CheckBox  		two_steps;
		LinearLayout 	l2;
		Boolean         checked;
		
		two_steps = findViewById(R.id.cb_twosteps);
		checked = two_steps.isChecked();
		l2 = this.findViewById(R.id.ll_twosteps);

		if (checked)
			l2.setVisibility(View.VISIBLE);
		else 
			l2.setVisibility(View.INVISIBLE);
	}


	/**
	 * Sets the shared help code before starting the help screen, because WebsideActivity reads it
	 * in onCreate.
	 */
	public void HilfeOnClick(View view) {
		WebsideActivity.hilfe = WebsideActivity.HELP_WOLFRAM;
		Intent webside = new Intent(this, WebsideActivity.class);
		startActivity(webside);
	}

	/**
	 * Fires for every progress change, whether from a drag or from code, and overwrites only the
	 * first code field. Typing in that field does not move the seek bar.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		TextView edit;
		edit = this.findViewById(R.id.editwolframcode);
		edit.setText(String.format("%d",progress));
    }
    
    /**
     * The two tracking callbacks are empty but are required by SeekBar.OnSeekBarChangeListener.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
