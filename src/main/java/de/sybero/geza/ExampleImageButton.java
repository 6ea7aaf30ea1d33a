/*
 * Image button that carries two example strings, a rule and an nb pattern, read from its XML
 * attributes in the two-argument constructor; the other constructors keep the field defaults.
 */
package de.sybero.geza;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ExampleImageButton extends AppCompatImageButton {

    public String ex_regel = "01010101";
    public String ex_nb = "11111";

	// von View geerbt
	public ExampleImageButton(Context context) {
        super(context);
	}

    public ExampleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExampleImageButton, 0,0);
        try {
            // Indexes 1 and 0 follow the attribute order in R.styleable.ExampleImageButton.
            // getString returns null for an attribute that is not set, replacing the default.
            ex_regel = a.getString(1);
            ex_nb = a.getString(0);
        }
        finally {
            // recycle runs in finally so the TypedArray is returned even if reading fails.
            a.recycle();
        }
    }

    public ExampleImageButton(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }

}
