package de.sybero.geza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

public class HelpTest extends GezaTest {
    static final String ASSET = "file:///android_asset/";
    /**
     * Captured at construction, before any test changes the locale.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static String page(Activity a, int webView) {
        String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ASSET));
        try (InputStream in = a.getAssets().open(url.substring(ASSET.length()));
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole stream as one token; an empty
            // asset would make next() throw.
            String html = s.useDelimiter("\\A").next();
            assertTrue(url, html.contains("<h1>"));
        } catch (java.io.IOException e) {
            throw new AssertionError("missing page " + url, e);
        }
        return url.substring(ASSET.length());
    }

    @Test
    public void manualMenuOpensTheManual() {
        Locale.setDefault(Locale.ENGLISH);
        startMain();
        menu(R.id.menu_manual);
        WebsideActivity w = opened(main, WebsideActivity.class);
        assertEquals("www/manual_en.html", page(w, R.id.webside));
    }

    @Test
    public void everyHelpPageExistsInGermanAndEnglish() {
        // names is indexed by the value of each help constant, so the constants must run from 0 in
        // this order, up to HELP_WRITE_GEZA.
        String[] names = {"manual", "opt_blockCA", "farben", "editrule", "opt_total", "opt_wolfram",
                "opt_nasch", "opt_twosteps", "opt_zhabotinsky", "read_file", "write_file"};
        // A French locale expects the _en pages, so any non-German locale is taken to fall back to
        // English.
        for (Locale l : new Locale[]{Locale.GERMANY, Locale.FRENCH}) {
            Locale.setDefault(l);
            for (int hilfe = WebsideActivity.HELP_MANUAL; hilfe <= WebsideActivity.HELP_WRITE_GEZA; hilfe++) {
                // The static hilfe is set before the screen is built, which is how the screen
                // picks its page here without an intent extra.
                WebsideActivity.hilfe = hilfe;
                WebsideActivity w = Robolectric.buildActivity(WebsideActivity.class).setup().get();
                String suffix = l == Locale.GERMANY ? ".html" : "_en.html";
                assertEquals("www/" + names[hilfe] + suffix, page(w, R.id.webside));
            }
        }
    }

    @Test
    public void optionsHelpButtonOpensItsPage() {
        Locale.setDefault(Locale.GERMANY);
        startMain();
        menu(R.id.menu_zhabotinsky);
        menu(R.id.menu_options);
        ZhaboOptionsActivity z = opened(main, ZhaboOptionsActivity.class);
        click(z, z.getString(R.string.help));
        assertEquals("www/opt_zhabotinsky.html", page(opened(z, WebsideActivity.class), R.id.webside));
    }

    @Test
    public void creditsOpenFromTheMenu() {
        Locale.setDefault(Locale.ENGLISH);
        startMain();
        menu(R.id.menu_credits);
        CreditsActivity c = opened(main, CreditsActivity.class);
        assertEquals("www/credits_en.html", page(c, R.id.wv_credits));
    }
}
