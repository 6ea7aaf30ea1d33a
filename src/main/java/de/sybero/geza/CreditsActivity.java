/*
 * Shows a bundled HTML credits page in a WebView with JavaScript enabled, picking the German page
 * when the default locale's language is "de" and the English page otherwise.
 */
package de.sybero.geza;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class CreditsActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        WebView w = findViewById(R.id.wv_credits);
        w.getSettings().setJavaScriptEnabled(true);
        // Any German-speaking region, e.g. de_AT, matches.
        if (Locale.getDefault().getLanguage().equals("de")) {
            w.loadUrl("file:///android_asset/www/credits.html");
        } else {
            w.loadUrl("file:///android_asset/www/credits_en.html");
        }
        w.bringToFront();
    }
}
