/*
 * Saves the current state as a PNG image, a .gza file, or both. The files go into
 * MainActivity.geza_verzeichnis under one base name built from the time the screen opened. Both
 * checkboxes start checked. speichernOnClick calls MainActivity.save_PNG and save_GeZA for each
 * checked box and closes only if every chosen save returned true. CheckOnClick disables the save
 * button whenever both boxes are unchecked.
 */
package de.sybero.geza;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class Write2fileActivity extends AppCompatActivity {

    /**
     * The base name has no extension. It is built once in onCreate, so both files share it and a
     * repeated save attempt reuses the same name.
     */
    private String file_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write2file);

        init_file_access();
    }

    private void init_file_access() {
        // The pattern uses a 24-hour clock with seconds, so two screens opened within the same
        // second would get the same name.
        file_name = "geza_" + DateFormat.format("yyyy-MM-dd_HHmmss", new Date());

        TextView str_verzeichnis = findViewById(R.id.dir_str);
        // The surrounding spaces are for display only and are not part of the paths used when
        // saving.
        str_verzeichnis.setText("  " + MainActivity.geza_verzeichnis + "  ");

        TextView str_png = findViewById(R.id.png_str);
        str_png.setText("  " + file_name + ".png  ");

        TextView str_gza = findViewById(R.id.gza_str);
        str_gza.setText("  " + file_name + ".gza  ");
        
        // checkboxen initialisieren
        CheckBox cb_png = findViewById(R.id.cb_png);
        cb_png.setChecked(true);
        CheckBox cb_gza = findViewById(R.id.cb_gza);
        cb_gza.setChecked(true);
    }

    /**
     * The two saves run independently, so a failed PNG save does not skip the .gza save. Any save
     * that returns false keeps the screen open for another try.
     */
    public void speichernOnClick(View view) {
        boolean png_ok = true;
        boolean gza_ok = true;
        boolean etwas_zu_tun = false;

        CheckBox cb_png = findViewById(R.id.cb_png);
        if (cb_png.isChecked()) {
            etwas_zu_tun = true;
            String file = MainActivity.geza_verzeichnis + "/" + file_name + ".png";
            if (!MainActivity.save_PNG(this, file)) png_ok = false;
        }

        CheckBox cb_gza = findViewById(R.id.cb_gza);
        if (cb_gza.isChecked()) {
            etwas_zu_tun = true;
            String file = MainActivity.geza_verzeichnis + "/" + file_name + ".gza";
            if (!MainActivity.save_GeZA(this, file)) gza_ok = false;
        }

        // Reached only when both boxes are unchecked. CheckOnClick normally disables the button in
        // that case.
        if (!etwas_zu_tun) {
            Toast.makeText(this, "there is nothing to do ! ", Toast.LENGTH_LONG).show();
            return;
        }

        // nur schliessen, wenn alle gewaehlten Dateien gespeichert wurden
        if (png_ok && gza_ok) this.finish();	
    }

    /**
     * Keeps the save button enabled while at least one format is checked.
     */
    public void CheckOnClick(View v) {
        CheckBox cb_png = findViewById(R.id.cb_png);
        boolean png_auf = cb_png.isChecked();
        CheckBox cb_gza = findViewById(R.id.cb_gza);
        boolean gza_auf = cb_gza.isChecked();

        boolean ok = true;

        if (!png_auf && !gza_auf) ok=false;

        Button btn_anwenden = findViewById(R.id.btn_anwenden);
        btn_anwenden.setEnabled(ok);
    }

    public void HilfeOnClick(View view) {
        WebsideActivity.hilfe = WebsideActivity.HELP_WRITE_GEZA;
        Intent webside = new Intent(this, WebsideActivity.class);
        startActivity(webside);
    }
}
