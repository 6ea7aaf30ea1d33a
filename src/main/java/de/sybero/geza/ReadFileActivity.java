/*
 * Lists saved .gza files from MainActivity.geza_verzeichnis and from a GeZA folder under external
 * storage, shows a thumbnail read from each file's header, and loads the chosen file.
 * init_file_access puts both directory listings into one array of GezaListObject, calls get_thumb
 * for each file, sorts the entries by name in descending order and hands the array to GezaAdapter.
 * get_thumb passes each file's type label back through the geza_type field, and the loop copies it
 * into the entry right after each call. A second tap on the same entry within 500 ms, or the open
 * button, passes the path to MainActivity.loadSyberoStream; on success MainActivity.new_config is
 * set and the activity closes.
 */
package de.sybero.geza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ReadFileActivity extends AppCompatActivity {


    private GezaAdapter gAdapter;
    Button bt_open;
    /**
     * Full path of the selected entry: directory, separator, then name. It stays empty until the
     * first tap, and open_geza checks for that.
     */
    private String file_name = "";
    /**
     * get_thumb writes this as a side result, and init_file_access copies it into the list entry
     * straight after each call.
     */
    private String geza_type = "";
    private long touchtime=0;
    /**
     * Position of the last tapped entry. The value -1 means none, so the very first tap can never
     * count as a double tap.
     */
    private int select_pos=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readfile);
        bt_open=findViewById(R.id.btn_anwenden);
        // The button stays disabled until an entry is tapped, so it cannot fire with an empty
        // path.
        bt_open.setEnabled(false);


        init_file_access();
    }

    private void init_file_access() {
        // Storage access is checked before either directory is listed.
        final boolean permissionsOK=MainActivity.verifyStoragePermissions(this);
        if (!permissionsOK) {
            Toast.makeText(ReadFileActivity.this, "permission not set! Try again, please!", Toast.LENGTH_LONG).show();
            finish();
        }



        TextView gezadir=findViewById(R.id.dir_str);
        gezadir.setText("  "+MainActivity.geza_verzeichnis+ "  ");

        File dir = new File(MainActivity.geza_verzeichnis);
        String[] geza_datei = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".gza");
            }
        });
        // File.list returns null when the directory is missing or cannot be read. An empty array
        // keeps the length arithmetic below valid.
        if (geza_datei == null)
            geza_datei = new String[0];

        String [] geza_file_sd = null;
        // Second location. Any failure here leaves geza_file_sd null, which counts as zero files.
        String geza_sd_dir = Environment.getExternalStorageDirectory().toString()+ File.separator+"GeZA";
        try {
            File dir_sd = new File(geza_sd_dir);
            geza_file_sd = dir_sd.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".gza");
                }
            });

        } catch (Exception e) {
        }

        ListView lv=findViewById(R.id.lv_gza);
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // The height in pixels is 60 % of the screen height minus 100, in integer math: a screen
        // height of 2000 gives 2000*6/10 - 100 = 1100.
        params.height = MainActivity.scr_height*6/10 - 100;
        lv.setLayoutParams(params);
        lv.requestLayout();

        int sd_dateien = 0;
        if (geza_file_sd!=null)
            sd_dateien = geza_file_sd.length;
        int num_gza = 0;
        // Indices 0 to geza_datei.length-1 stand for the main directory and the rest for the GeZA
        // folder; the branch below maps each index back to its array and directory.
        int num_dateien = geza_datei.length+sd_dateien;
        final GezaListObject[] geza_datei_bilder = new GezaListObject[num_dateien];

        // check valid files
        for (int i = 0; i<num_dateien; i++) {
            String file;
            String verz;
            if (i<geza_datei.length) {
                file = geza_datei[i];
                verz = MainActivity.geza_verzeichnis;
            }
            else {
                file = geza_file_sd[i-geza_datei.length];
                verz = geza_sd_dir;
            }
            // Both filters already require the .gza ending, so every index passes this test and
            // num_gza ends equal to num_dateien.
            if (file.toLowerCase().contains(".gza")) {
                geza_datei_bilder[num_gza] = new GezaListObject();
                geza_datei_bilder[num_gza].geza_filename = file;
                geza_datei_bilder[num_gza].geza_verz = verz;
                // Reading the header also sets geza_type, so the copy on the next line must come
                // after this call.
                geza_datei_bilder[num_gza].geza_image=get_thumb(verz+File.separator+file);
                geza_datei_bilder[num_gza].geza_type =geza_type;
                num_gza++;
            }
        }
        // sort filenames in reverse
        for (int i=0; i<num_dateien-1; i++) {
            for (int j= i+1; j<num_dateien; j++) {
                if (geza_datei_bilder[i].geza_filename.compareTo(geza_datei_bilder[j].geza_filename)<0) {
                    GezaListObject tmp_geza = geza_datei_bilder[i];
                    geza_datei_bilder[i] = geza_datei_bilder[j];
                    geza_datei_bilder[j] = tmp_geza;
                }
            }
        }
        // fill into list view with images and descriptions of files
        gAdapter = new GezaAdapter(this,R.layout.geza_listview,geza_datei_bilder);
        lv.setAdapter(gAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position,long id) {
                final TextView ch;
                ch=findViewById(R.id.file_str);
                ch.setText(" "+geza_datei_bilder[position].geza_filename+"  ");
                bt_open.setEnabled(true);
                // The path is built from the entry's own directory, so files from either folder
                // open from the right place.
                file_name= geza_datei_bilder[position].geza_verz+File.separator+geza_datei_bilder[position].geza_filename;

                // second touch on the same entry within 500 ms opens the file
                if (position==select_pos && (System.currentTimeMillis()-touchtime)<500) {
                    open_geza(file_name);
                } else {
                    // A slow tap or a tap on another entry restarts the timer and only shows the
                    // thumbnail. A null thumbnail from get_thumb shows an empty image.
                    select_pos=position;
                    touchtime=System.currentTimeMillis();
                    final ImageView imagevw;
                    imagevw=findViewById(R.id.iv_thumb);
                    imagevw.setImageBitmap(geza_datei_bilder[position].geza_image);
                    imagevw.invalidate();
                }
            }
        });


    }

    /**
     * Reads a save file's header in the fixed order it was written: version, thumbnail bitmap,
     * then the settings objects. Returns null for an unknown version or any read error. Only
     * zellmode is kept; the other reads just advance the stream.
     */
    private Bitmap get_thumb(String filenam){
        Bitmap bit=null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // try-with-resources closes the file stream even when a read throws.
        try (FileInputStream fritmp=new FileInputStream(filenam)) {
            ObjectInputStream ois = open_object_stream(fritmp);
            String version = (String) ois.readObject();
            // Any other version string skips the whole block, so bit stays null.
            if (version.equals(MainActivity.GEZA_SAVE)) {
                // The bitmap bytes sit between the version string and the settings objects, so
                // decodeStream has to consume exactly them for the following readObject calls to
                // line up.
                Bitmap thumb = BitmapFactory.decodeStream(ois,null,options);
                String regel = (String) ois.readObject();
                String regel0 = (String) ois.readObject();
                String regel1 = (String) ois.readObject();
                int wolframcode = (Integer) ois.readObject();
                int wolframcode2=(Integer) ois.readObject();
                boolean wolf2steps=(Boolean) ois.readObject();
                int naschDichte = (Integer) ois.readObject();
                int naschTroedelFaktor = (Integer) ois.readObject();
                int[] nb=(int[])ois.readObject();
                int[] nb0=(int[])ois.readObject();
                int[] nb1=(int[])ois.readObject();
                int x_shift=(Integer) ois.readObject();
                int[] zeile=(int[])ois.readObject();
                int[] zeile1=(int[])ois.readObject();
                int[] zeile0=(int[])ois.readObject();
                int zellmode=(Integer) ois.readObject();
                // This is stored in the field so the caller can copy it into the list entry.
                this.geza_type = sybero.GEZA_TYPE[zellmode];
                bit = thumb;
            }
        } catch (IOException | ClassNotFoundException e) {
            return bit;
        }
        return bit;
    }

    /**
     * Resolves only String, Integer, its superclass Number, Boolean and int[]. Any other class in
     * the file throws InvalidClassException, which get_thumb and MainActivity.loadSyberoStream catch
     * as an IOException.
     */
    static ObjectInputStream open_object_stream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // "[I" is the JVM binary name for int[], which is needed for the int arrays read
                // in get_thumb.
                String name = desc.getName();
                if (name.equals("java.lang.String") || name.equals("java.lang.Integer")
                        || name.equals("java.lang.Number") || name.equals("java.lang.Boolean")
                        || name.equals("[I")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(name, "unexpected class in file");
            }
        };
    }

    private void open_geza(String geza_dat_name) {
        // Does nothing until an entry has been selected.
        if (file_name.equals("")) return;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file_name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // On a false result the activity stays open, so another file can be chosen.
        boolean iok=MainActivity.loadSyberoStream(this,fis);
        if (iok) {
            MainActivity.new_config = true;
            finish();
        }

    }

    /**
     * The button is enabled only after a tap, so file_name is set by the time this runs.
     */
    public void OpenOnClick(View view)
    {
        open_geza(file_name);
    }

    /**
     * The help page is chosen through the static WebsideActivity.hilfe field before the start, not
     * through the intent.
     */
    public void HilfeOnClick(View view)
    {
        WebsideActivity.hilfe = WebsideActivity.HELP_READ_GEZA;
        Intent i = new Intent(this,WebsideActivity.class);
        startActivity(i);
    }


}
