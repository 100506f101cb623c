/*
 * Runs the splash against a local HTTPS server that answers from a file each test writes into a
 * temporary folder. Each test writes its fields, starts the splash and runs the main looper until
 * the counts are stored or a dialog shows. It then checks the stored preferences, the dialog and
 * its buttons, or which activity starts and when, moving the looper clock forward to time the
 * delays. The server and folder are static and shared by all tests, so a test that serves nothing
 * deletes the file the previous test left.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prefs.PrefKeys.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;
import settingsserver.SettingsServer;

/**
 * The splash against the settings server stand-in, which answers from the settings file each test
 * writes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    // Fifteen fields with distinct values, in the order the splash reads them.
    static final String[] ANSWER = {"a:true", "b:yes", "c: TRUE ", "d:false", "true", "f:", "g:TrUe",
            "banner: b1", "interstitial:i1", "native:n1", "open:o:1", "h:false", "i:true", "count: 7", "count2:9"};
    /**
     * Created once per class run; serve rewrites the one file in it, so each test sees only the
     * answer it served itself.
     */
    static File folder;
    static HttpsServer server;

    /** Started once, in the first test: its TLS works only after Robolectric has set up its security providers. */
    @Before
    public void startServer() throws Exception {
        // JUnit makes a new instance for each test, so this static check keeps a single server.
        // Port 8443 is fixed, and a second start would fail to bind.
        if (server != null)
            return;
        folder = Files.createTempDirectory("settings").toFile();
        server = SettingsServer.start(8443, System.getProperty("settings.server.keystore"), "changeit", folder);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Serves the given fields for this package; null serves nothing, so the server answers 404. */
    private static void serve(String... fields) throws Exception {
        // The file is named after the package, because the server looks up the PName form field
        // plus .txt.
        File file = new File(folder, "apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.txt");
        if (fields == null)
            file.delete();
        else
            Files.write(file.toPath(), Arrays.asList(fields));
    }

    /** Starts the splash, with or without window focus, and runs its looper until the answer is handled. */
    private static SplashActivity start(boolean focus) throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        if (focus)
            controller.windowFocusChanged(true);
        SplashActivity splash = controller.get();
        SharedPreferences prefs = splash.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Ends once the first count is stored or a dialog shows, or after 200 rounds of 25 ms,
        // about 5 s; the sleep lets other threads run.
        for (int i = 0; i < 200 && !prefs.contains(KEY_FIRST_COUNT) && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            // idle runs only tasks that are due now and does not move the clock, so the
            // three-second launch is still pending when start returns, which the advance calls
            // below rely on.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String startedActivity(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the previous call.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws NullPointerException when no dialog was shown, failing the test at this point.
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void storesTheAnswerAndOpensMainActivityThreeSecondsLater() throws Exception {
        serve(ANSWER);
        SplashActivity splash = start(true);
        SharedPreferences prefs = splash.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A flag is expected to be true only when the text after the first colon is "true"
        // ignoring case and spaces. a:true, c: TRUE , the bare field true and g:TrUe give true;
        // b:yes, d:false and f: give false.
        assertTrue(prefs.getBoolean(KEY_FIRST_FLAG, false));
        assertFalse(prefs.getBoolean(KEY_SECOND_FLAG, true));
        assertTrue(prefs.getBoolean(KEY_THIRD_FLAG, false));
        assertFalse(prefs.getBoolean(KEY_FOURTH_FLAG, true));
        assertTrue(prefs.getBoolean(KEY_FIFTH_FLAG, false));
        assertFalse(prefs.getBoolean(KEY_SIXTH_FLAG, true));
        assertTrue(prefs.getBoolean(KEY_SEVENTH_FLAG, false));
        // Ad ids keep the text after the first colon as it stands: " b1" keeps its space, and
        // open:o:1 gives "o:1".
        assertEquals(" b1", prefs.getString(KEY_BANNER_AD_ID, null));
        assertEquals("i1", prefs.getString(KEY_INTERSTITIAL_AD_ID, null));
        assertEquals("n1", prefs.getString(KEY_NATIVE_AD_ID, null));
        assertEquals("o:1", prefs.getString(KEY_OPEN_AD_ID, null));
        assertFalse(prefs.getBoolean(KEY_EIGHTH_FLAG, true));
        assertTrue(prefs.getBoolean(KEY_NINTH_FLAG, false));
        // Counts are expected to be trimmed before parsing, so "count: 7" stores 7.
        assertEquals(7, prefs.getInt(KEY_FIRST_COUNT, 0));
        assertEquals(9, prefs.getInt(KEY_SECOND_COUNT, 0));

        // After 2999 ms nothing has started and one more millisecond starts MainActivity, which
        // pins the delay at exactly 3000 ms after start returns.
        advance(2999);
        assertNull(startedActivity(splash));
        advance(1);
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
        // The splash is expected to finish itself, so Back from MainActivity does not return to
        // it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyFieldsStoreFalseTheBundledAdIdsAndFive() throws Exception {
        // Fifteen empty fields followed by end:1. The test expects values to be stored rather than
        // the error dialog, so a sixteenth field does not count as an error.
        String[] fields = new String[16];
        Arrays.fill(fields, "");
        fields[15] = "end:1";
        serve(fields);
        SplashActivity splash = start(true);
        SharedPreferences prefs = splash.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        for (String key : new String[]{KEY_FIRST_FLAG, KEY_SECOND_FLAG, KEY_THIRD_FLAG, KEY_FOURTH_FLAG,
                KEY_FIFTH_FLAG, KEY_SIXTH_FLAG, KEY_SEVENTH_FLAG, KEY_EIGHTH_FLAG, KEY_NINTH_FLAG})
            assertFalse(key, prefs.getBoolean(key, true));
        assertEquals(splash.getString(R.string.ADMOB_BANNER), prefs.getString(KEY_BANNER_AD_ID, null));
        assertEquals(splash.getString(R.string.ADMOB_INTERSTITIAL), prefs.getString(KEY_INTERSTITIAL_AD_ID, null));
        assertEquals(splash.getString(R.string.ADMOB_NATIVE), prefs.getString(KEY_NATIVE_AD_ID, null));
        assertEquals(splash.getString(R.string.ADMOB_OPEN), prefs.getString(KEY_OPEN_AD_ID, null));
        // 5 is the value expected for an empty count field.
        assertEquals(5, prefs.getInt(KEY_FIRST_COUNT, 0));
        assertEquals(5, prefs.getInt(KEY_SECOND_COUNT, 0));
    }

    @Test
    public void tooFewFieldsShowTheErrorDialogWhoseSupportOpensTheStoreListing() throws Exception {
        // Thirteen of the fifteen fields, with both counts dropped, is expected to bring up the
        // error dialog.
        serve(Arrays.copyOf(ANSWER, 13));
        SplashActivity splash = start(true);
        // The negative button is expected to start a view intent for the app's store listing,
        // while the splash stays open and MainActivity is never started.
        dialog("Sorry!! Something Went Wrong").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Moving the clock 3000 ms checks that no delayed launch follows the dialog.
        advance(3000);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper",
                store.getDataString());
        assertNull(startedActivity(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aCountThatIsNotANumberShowsTheErrorDialogWhoseExitCloses() throws Exception {
        String[] fields = ANSWER.clone();
        // "five" cannot be parsed as an int, which is expected to bring up the same dialog; its
        // positive button finishes the splash.
        fields[13] = "count:five";
        serve(fields);
        SplashActivity splash = start(true);
        dialog("Sorry!! Something Went Wrong").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(3000);
        assertTrue(splash.isFinishing());
        assertNull(startedActivity(splash));
    }

    @Test
    public void anHttpErrorShowsTheRetryDialogWhichCloses() throws Exception {
        // With no file the server answers 404, and the splash is expected to show a dialog with
        // only a Retry button, which finishes the splash rather than trying again.
        serve((String[]) null);
        SplashActivity splash = start(true);
        AlertDialog dialog = dialog("Sorry!! Something Went Wrong");
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // AlertDialog hides a button that was given no text, so isShown is false for the negative
        // button.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(3000);
        assertTrue(splash.isFinishing());
        assertNull(startedActivity(splash));
    }

    @Test
    public void withoutFocusNothingOpensUntilFocusReturnsAndOneSecondPasses() throws Exception {
        serve(ANSWER);
        SplashActivity splash = start(false);
        advance(3000);
        assertNull(startedActivity(splash));
        // Calls the callback directly, as the platform would when the window regains focus.
        splash.onWindowFocusChanged(true);
        advance(999);
        assertNull(startedActivity(splash));
        advance(1);
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void backCancelsThePendingLaunch() throws Exception {
        serve(ANSWER);
        SplashActivity splash = start(true);
        splash.onBackPressed();
        advance(3000);
        assertNull(startedActivity(splash));
    }
}
