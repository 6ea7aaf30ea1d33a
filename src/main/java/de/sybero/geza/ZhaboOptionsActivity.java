/*
 * Edits three integer settings of MainActivity.za: ZhabotinskyStep, ZhabotinskyInfektLevel and
 * ZhabotinskyKrankLevel. onCreate copies them into text fields, and the plus and minus handlers
 * change only that text. anwendenOnClick then parses and range-checks the fields in the order
 * step, infekt, krank. Each value is stored as soon as it passes, so a failure on a later field
 * leaves the earlier ones already changed, and the screen closes only when all three pass.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ZhaboOptionsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhabo_options);

		init_einstellungen();
	}


/*********** private  Methoden ***************************************************/

	private void init_einstellungen() {
		// A TextView is enough here, because the fields are only written to and read as text.
		TextView edit;

		edit = findViewById(R.id.edit_step);
		edit.setText(String.format("%d",MainActivity.za.ZhabotinskyStep));
		edit = findViewById(R.id.edit_infekt);
		edit.setText(String.format("%d",MainActivity.za.ZhabotinskyInfektLevel));
		edit = findViewById(R.id.edit_krank);
		edit.setText(String.format("%d",MainActivity.za.ZhabotinskyKrankLevel));
	}


	/**
	 * The plus and minus handlers keep each field within the ranges that anwendenOnClick checks:
	 * step 1..120, the other two 1..5. Text that is not an integer shows the stored value again.
	 */
	public void StepminusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		// Lowers the step value by one, so 2 becomes 1 and 1 stays 1.
		wert = findViewById(R.id.edit_step);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyStep));
			return;
		}
		if (value>1) {
			value--;
			wert.setText(String.format("%d",value));
		}
	}


	public void StepplusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		wert = findViewById(R.id.edit_step);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyStep));
			return;
		}
		// Raises the step value by one, so 119 becomes 120 and 120 stays 120.
		if (value<120) {
			value++;
			wert.setText(String.format("%d",value));
		}
	}


	public void InfektminusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		wert = findViewById(R.id.edit_infekt);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyInfektLevel));
			return;
		}
		// Lowers the infekt level by one, stopping at 1.
		if (value>1) {
			value--;
			wert.setText(String.format("%d",value));
		}
	}


	public void InfektplusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		wert = findViewById(R.id.edit_infekt);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyInfektLevel));
			return;
		}
		// Raises the infekt level by one, stopping at 5, so 5 stays 5.
		if (value<5) {
			value++;
			wert.setText(String.format("%d",value));
		}
	}


	public void KrankminusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		wert = findViewById(R.id.edit_krank);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyKrankLevel));
			return;
		}
		// Lowers the krank level by one, stopping at 1.
		if (value>1) {
			value--;
			wert.setText(String.format("%d",value));
		}
	}


	public void KrankplusOnClick(View v) {
		TextView  		wert;
		String		s;
		int     value;

		wert = findViewById(R.id.edit_krank);
		s = wert.getText().toString();
		try {
			value = Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex) {
			wert.setText(String.format("%d",MainActivity.za.ZhabotinskyKrankLevel));
			return;
		}
		// Raises the krank level by one, stopping at 5.
		if (value<5) {
			value++;
			wert.setText(String.format("%d",value));
		}
	}

	
	/**
	 * Sets the shared help code before starting the help screen, because WebsideActivity reads it
	 * in onCreate.
	 */
	public void HilfeOnClick(View view) {
		WebsideActivity.hilfe = WebsideActivity.HELP_ZHABOTINSKY;
		Intent webside = new Intent(this, WebsideActivity.class);
		startActivity(webside);
	}


	/**
	 * Any parse failure is caught as a general Exception and reported with a toast naming the
	 * field, then the method returns without closing.
	 */
	public void anwendenOnClick(View view) {
    	TextView  		wert;
    	String		s;
    	int     value;

    	wert = findViewById(R.id.edit_step);
    	s = wert.getText().toString();
    	try {
			value = Integer.parseInt(s);
		}
    	catch (Exception e) {
    		Toast.makeText(this, "ungültiger Wert für Step", Toast.LENGTH_LONG).show();
    		return;
       	}
     	// The step is accepted from 1 to 120 inclusive, so 0 and 121 are rejected and nothing is
     	// stored for it.
     	if ((value<=120) && (value>=1)) 
     		MainActivity.za.ZhabotinskyStep = value;
     	else {
     		Toast.makeText(this, "ungültiger Wert für Step", Toast.LENGTH_LONG).show();
     		return;
     	}

     	wert = findViewById(R.id.edit_infekt);
    	s = wert.getText().toString();
    	try {
			value = Integer.parseInt(s);
		}
    	catch (Exception e) {
    		Toast.makeText(this, "ungültiger Wert für infekt", Toast.LENGTH_LONG).show();
    		return;
       	}
     	// Infekt must be 1 to 5. If it fails, the step value written above stays stored.
     	if ((value<=5) && (value>=1)) 
      		MainActivity.za.ZhabotinskyInfektLevel = value;
      	else {
      	    Toast.makeText(this, "ungültiger Wert für infekt", Toast.LENGTH_LONG).show();
       	    return;
     	}

     	wert = findViewById(R.id.edit_krank);
    	s = wert.getText().toString();
    	try {
			value = Integer.parseInt(s);
		}
    	catch (Exception e) {
    		Toast.makeText(this, "ungültiger Wert für krank", Toast.LENGTH_LONG).show();
    		return;
       	}
     	// Krank must be 1 to 5. If it fails, both step and infekt stay stored.
     	if ((value<=5) && (value>=1)) 
      		MainActivity.za.ZhabotinskyKrankLevel = value;
      	else {
      	    Toast.makeText(this, "ungültiger Wert für krank", Toast.LENGTH_LONG).show();
       	    return;
     	}
     	
     	// Reached only after all three values passed and were stored.
     	finish();
	}

}
