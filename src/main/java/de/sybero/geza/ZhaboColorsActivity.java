/*
 * Lets the user pick one of seven Zhabotinsky color palettes with radio buttons. The button at
 * index i stands for palette number i, and the button matching sybero.ZhabotinskyPalette starts
 * checked. Apply stores the checked index, calls MainActivity.za.init_zhabo_colors with it, and
 * closes the screen.
 */
package de.sybero.geza;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class ZhaboColorsActivity extends AppCompatActivity {

	/**
	 * The size 7 must match both loops and the seven button ids.
	 */
	RadioButton[] rb_zhabo = new RadioButton[7];
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhabo_colors);
		
		Init_rb_Button();

	}
	
	void Init_rb_Button() {
		rb_zhabo[0] = findViewById(R.id.rb_zhabo0);
		rb_zhabo[1] = findViewById(R.id.rb_zhabo1);
		rb_zhabo[2] = findViewById(R.id.rb_zhabo2);
		rb_zhabo[3] = findViewById(R.id.rb_zhabo3);
		rb_zhabo[4] = findViewById(R.id.rb_zhabo4);
		rb_zhabo[5] = findViewById(R.id.rb_zhabo5);
		rb_zhabo[6] = findViewById(R.id.rb_zhabo6);
		for (int i=0;i<7;++i) {
			if (i==sybero.ZhabotinskyPalette)
				rb_zhabo[i].setChecked(true);
			else
				rb_zhabo[i].setChecked(false);
		}
	}
	

	public void anwendenOnClick(View view) {
		// If no button is checked, nothing changes. If several were checked, each would be applied
		// in turn and the highest index would win.
		for (int i=0;i<7;++i)
			if (rb_zhabo[i].isChecked()) {
			   sybero.ZhabotinskyPalette = i;
			   MainActivity.za.init_zhabo_colors(i);
			}
		finish();
	}

}
