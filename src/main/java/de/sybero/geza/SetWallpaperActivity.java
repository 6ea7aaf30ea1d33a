/*
 * The bitmap comes from the static sybero.bild field, not from the intent, so it has to be set
 * before this activity starts.
 */
package de.sybero.geza;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Previews sybero.bild and sets it as the device wallpaper on tap.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        ImageView iv=findViewById(R.id.iv_wallpaper);
        iv.setImageBitmap(sybero.bild);
    }

    /**
     * An IOException from setBitmap is only logged; the activity closes whether or not the
     * wallpaper changed.
     */
    public void setWallpaperOnClick(View view) {
        WallpaperManager myWallpaperManager
                = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(sybero.bild);
        } catch (IOException e) {
            Log.e("","Fehler bei setBitmap",e);
        }
        finish();
    }
}
