/*
 * Shows one bundled HTML help page in a full-screen WebView. The page is chosen by the static
 * hilfe field and by the device language. Other screens set hilfe and then start this activity, as
 * the HilfeOnClick handlers do, so hilfe must be set before startActivity because onCreate reads
 * it only once. A German default locale loads the plain page names, and any other language loads
 * the matching page with the _en suffix.
 */
package de.sybero.geza;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class WebsideActivity extends AppCompatActivity {

    /**
     * These codes are the values callers store in hilfe. HELP_MANUAL has no case of its own and
     * reaches the manual page through the default branch.
     */
    public static final int HELP_MANUAL=0;
    public static final int HELP_BLOCKCA=1;
    public static final int HELP_COLORS=2;
    public static final int HELP_EDITRULE=3;
    public static final int HELP_OPTIONS=4;
    public static final int HELP_WOLFRAM=5;
    public static final int HELP_NASCH=6;
    public static final int HELP_TWOSTEPS=7;
    public static final int HELP_ZHABOTINSKY=8;
    public static final int HELP_READ_GEZA=9;
    public static final int HELP_WRITE_GEZA=10;

    /**
     * Shared through a static field rather than an Intent extra. It is read only in onCreate, so
     * changing it after the activity has started does not change the page shown. Nothing here
     * resets it, so the next caller must set it again.
     */
    public static int hilfe;


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webside);
        WebView webside = findViewById(R.id.webside);

        // Einstellungen wegen Javascript-Ausführung
        WebSettings webSettings = webside.getSettings();
        // The help pages are loaded from app assets and may use scripts, so JavaScript is turned
        // on before any loadUrl call.
        webSettings.setJavaScriptEnabled(true);

        Locale landessprache;
        landessprache=Locale.getDefault();
        // Only the language code is compared, so de_DE, de_AT and de_CH all get the German pages,
        // while en_US or fr_FR get the _en pages.
        if(landessprache.getLanguage().equals("de")) {

            switch (hilfe) {
                case HELP_BLOCKCA : webside.loadUrl("file:///android_asset/www/opt_blockCA.html");  break;
                case HELP_COLORS : webside.loadUrl("file:///android_asset/www/farben.html");        break;
                case HELP_EDITRULE : webside.loadUrl("file:///android_asset/www/editrule.html");    break;
                case HELP_OPTIONS : webside.loadUrl("file:///android_asset/www/opt_total.html");    break;
                case HELP_WOLFRAM : webside.loadUrl("file:///android_asset/www/opt_wolfram.html");  break;
                case HELP_NASCH : webside.loadUrl("file:///android_asset/www/opt_nasch.html");      break;
                case HELP_TWOSTEPS : webside.loadUrl("file:///android_asset/www/opt_twosteps.html"); break;
                case HELP_ZHABOTINSKY :
                    webside.loadUrl("file:///android_asset/www/opt_zhabotinsky.html"); break;
                case HELP_READ_GEZA :
                    webside.loadUrl("file:///android_asset/www/read_file.html"); break;
                case HELP_WRITE_GEZA :
                    webside.loadUrl("file:///android_asset/www/write_file.html"); break;
                // Catches HELP_MANUAL and any value without a case, such as -1 or 11, so an
                // unknown code still shows the manual.
                default :
                    webside.loadUrl("file:///android_asset/www/manual.html"); break;
            }
        }
        else {
            switch (hilfe) {
                case HELP_BLOCKCA : webside.loadUrl("file:///android_asset/www/opt_blockCA_en.html");  break;
                case HELP_COLORS : webside.loadUrl("file:///android_asset/www/farben_en.html");        break;
                case HELP_EDITRULE : webside.loadUrl("file:///android_asset/www/editrule_en.html");    break;
                case HELP_OPTIONS : webside.loadUrl("file:///android_asset/www/opt_total_en.html");    break;
                case HELP_WOLFRAM : webside.loadUrl("file:///android_asset/www/opt_wolfram_en.html");  break;
                case HELP_NASCH : webside.loadUrl("file:///android_asset/www/opt_nasch_en.html");      break;
                case HELP_TWOSTEPS : webside.loadUrl("file:///android_asset/www/opt_twosteps_en.html"); break;
                case HELP_ZHABOTINSKY :
                    webside.loadUrl("file:///android_asset/www/opt_zhabotinsky_en.html"); break;
                case HELP_READ_GEZA :
                    webside.loadUrl("file:///android_asset/www/read_file_en.html"); break;
                case HELP_WRITE_GEZA :
                    webside.loadUrl("file:///android_asset/www/write_file_en.html"); break;
                default :
                    webside.loadUrl("file:///android_asset/www/manual_en.html"); break;
            }
        }

        // Raises the WebView above its sibling views in the layout so the page is not hidden
        // behind them.
        webside.bringToFront();

    }
}
