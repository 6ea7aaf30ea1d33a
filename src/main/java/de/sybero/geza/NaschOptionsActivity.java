/*
 * Edits two whole-number settings, NaschDichte and NaschTroedelFaktor, each accepted in 0..100.
 * The fields are filled from MainActivity on create; plus and minus buttons step a field inside
 * 0..100 or reset unreadable text to a default. Apply checks the fields in order and stores each
 * one that passes, stopping with a toast at the first failure, so the screen closes only when both
 * are valid.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NaschOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasch_options);

        EditText dichte = findViewById(R.id.editnaschdichte);
        dichte.setText(String.format("%d",MainActivity.NaschDichte));

        EditText tdfaktor = findViewById(R.id.edittroedel);
        tdfaktor.setText(String.format("%d",MainActivity.NaschTroedelFaktor));
    }

    public void anwendenNaschOnClick(View view) {
        EditText eddichte = this.findViewById(R.id.editnaschdichte);
        String itext = eddichte.getText().toString();
        int idi;
        try {
            // No trim here, unlike the step buttons: " 5" fails to parse and ends up rejected.
            idi = Integer.parseInt(itext);
        }
        catch (NumberFormatException nfex) {
            // unlesbare Eingabe wie ungueltigen Wert behandeln
            idi = -1;
        }
        // For example "150" or unreadable text (-1) shows the toast and stores nothing for this
        // field.
        if ((idi>100) || (idi<0)) {
            Toast.makeText(this,"ungültiger Wert für die Naschdichte (max. 100)!",Toast.LENGTH_LONG).show();
            return;
        }
        // Stored before the second field is checked, so a bad Trödelfaktor still leaves a new
        // density in place while the screen stays open.
        MainActivity.NaschDichte = idi;

        EditText edfaktor = this.findViewById(R.id.edittroedel);
        itext = edfaktor.getText().toString();
        try {
            idi = Integer.parseInt(itext);
        }
        catch (NumberFormatException nfex) {
            idi = -1;
        }
        // Same 0..100 range as the density; only a value that passes here lets the screen finish.
        if ((idi>100) || (idi<0)) {
            Toast.makeText(this,"ungültiger Wert für den Trödelfaktor (max. 100)!",Toast.LENGTH_LONG).show();
            return;
        }
        MainActivity.NaschTroedelFaktor = idi;

        this.finish();
    }

    public void HilfeOnClick(View view) {
        WebsideActivity.hilfe = WebsideActivity.HELP_NASCH;
        Intent webside = new Intent(this, WebsideActivity.class);
        this.startActivity(webside);
    }

    public void naschdichteminusOnClick(View view) {
        EditText dichte = findViewById(R.id.editnaschdichte);
        String szwert = dichte.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            // Unreadable text is replaced by 15 instead of stepping.
            dichte.setText(String.format("%d",15));
            return;
        }
        // Stops at 0: "1" becomes "0", "0" stays "0".
        if (liwert > 0) {
            liwert--;
            dichte.setText(String.format("%d",liwert));
        }
    }

    public void naschdichteplusOnClick(View view) {
        EditText dichte = findViewById(R.id.editnaschdichte);
        String szwert = dichte.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            dichte.setText(String.format("%d",15));
            return;
        }
        // Stops at 100, the top of the range apply accepts; only typed values can go beyond.
        if (liwert < 100) {
            liwert++;
            dichte.setText(String.format("%d",liwert));
        }
    }

    public void troedelminusOnClick(View view) {
        EditText trdl = findViewById(R.id.edittroedel);
        String szwert = trdl.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            // Unreadable text is replaced by 10 instead of stepping.
            trdl.setText(String.format("%d",10));
            return;
        }
        // Stops at 0, the low end of the range apply accepts.
        if (liwert > 0) {
            liwert--;
            trdl.setText(String.format("%d",liwert));
        }
    }

    public void troedelplusOnClick(View view) {
        EditText trdl = findViewById(R.id.edittroedel);
        String szwert = trdl.getText().toString();
        int liwert;
        try {
            liwert = Integer.parseInt(szwert.trim());
        }
        catch (NumberFormatException nfex) {
            trdl.setText(String.format("%d",10));
            return;
        }
        // Stops at 100: "99" becomes "100", "100" stays.
        if (liwert < 100) {
        liwert++;
        trdl.setText(String.format("%d",liwert));
        }
    }
}
