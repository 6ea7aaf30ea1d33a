package de.sybero.geza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts MainActivity from the package's launch intent, as the launcher does, and opens the
 * screens that it starts. The app keeps its state in static fields, which outlive a test in
 * Robolectric's class loader, so each test begins from the values the sources declare.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GezaTest {
    ActivityController<MainActivity> mainController;
    MainActivity main;

    @Before
    public void resetApp() {
        MainActivity.za = new sybero();
        MainActivity.regel = "0310202313";
        MainActivity.regel0 = "021133";
        MainActivity.regel1 = "021133";
        MainActivity.theFirstTime = true;
        MainActivity.zellmode = 0;
        MainActivity.wolframcode = 30;
        MainActivity.wolframcode2 = 110;
        MainActivity.wolf2steps = false;
        MainActivity.NaschDichte = 15;
        MainActivity.NaschTroedelFaktor = 10;
        MainActivity.zoom = 3;
        MainActivity.maxzufall = 5;
        MainActivity.nb = new int[]{0, 1, 1, 1, 0};
        MainActivity.nb0 = new int[]{0, 1, 1, 0, 0};
        MainActivity.nb1 = new int[]{0, 0, 1, 1, 0};
        MainActivity.x_shift = 0;
        MainActivity.running = false;
        MainActivity.setting_colors = false;
        MainActivity.new_config = false;
        sybero.ZhabotinskyPalette = 0;
    }

    MainActivity startMain() {
        return startMain(launchIntent());
    }

    MainActivity startMain(Intent intent) {
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
        idle();
        return main;
    }

    static Intent launchIntent() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects an item of the main screen's own options menu. */
    void menu(int id) {
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
        idle();
    }

    boolean checked(int menuItem) {
        return shadowOf(main).getOptionsMenu().findItem(menuItem).isChecked();
    }

    /** Starts the screen that the given activity asked for, as the system would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return screen;
    }

    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** The main screen comes back to the front after the screen it started has closed. */
    void backToMain() {
        mainController.pause().stop();
        mainController.restart().start().resume();
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view that shows the given text (buttons without an id). */
    static void click(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
        idle();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * A finger put down at (x0, y0) and lifted at (x1, y1) after the given time. onTouch measures
     * that time with the wall clock, so a slow swipe really waits.
     */
    void swipe(float x0, float y0, float x1, float y1, long millis) throws InterruptedException {
        View iview = main.findViewById(R.id.iview);
        long t = SystemClock.uptimeMillis();
        iview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        Thread.sleep(millis);
        iview.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }
}
