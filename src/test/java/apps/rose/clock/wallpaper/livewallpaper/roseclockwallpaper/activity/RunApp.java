/*
 * Drives the app under Robolectric. It starts the HTTPS settings server on port 8443, opens the
 * splash, then pumps the main looper until the splash either starts another screen or shows a
 * dialog. A dialog's title and message are printed. When a screen was started, it is opened, its
 * settings control is clicked, and the settings screen is opened in turn. The server is stopped in
 * finally, whether the run ends normally or throws.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;
import settingsserver.SettingsServer;

/**
 * Starts the app in its host, Robolectric, against the settings server stand-in with its shipped
 * settings file, and prints each screen reached and any dialog shown. Not part of the test set:
 * the README's run command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The keystore path and the settings folder come from system properties, so the run
        // command must set both; the password is fixed.
        HttpsServer server = SettingsServer.start(8443, System.getProperty("settings.server.keystore"), "changeit",
                new File(System.getProperty("settings.server.dir")));
        try {
            Activity splash = open(new Intent(Intent.ACTION_MAIN).setClassName(
                    "apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper", SplashActivity.class.getName()));
            Intent next = null;
            // Up to 200 rounds, each with 25 ms of real sleep and 100 ms of looper time: about 5 s
            // of wall time and 20 s of looper time. The sleep lets other threads run, and idleFor
            // runs what they have posted.
            for (int i = 0; i < 200 && next == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null)
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            // No screen was started, either because a dialog appeared or because the rounds ran
            // out, so the run ends after any printing.
            if (next == null)
                return;
            Activity main = open(next);
            main.findViewById(R.id.btn_settings).performClick();
            open(shadowOf(main).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    /** Starts the activity that the intent names as the host would: create, resume, window focus. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Window focus is given after setup because SplashActivityTest shows that the splash holds
        // its launch until it has focus.
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        return activity;
    }
}
