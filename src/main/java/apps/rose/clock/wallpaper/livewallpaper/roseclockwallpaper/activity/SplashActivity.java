/*
 * Shows a splash screen and then opens MainActivity. When a network is available, it first posts
 * the package name to a remote configuration endpoint. It stores the returned flags, ad unit IDs
 * and counts in shared preferences, starts ad loading, and schedules the launch. Without a network
 * it schedules the launch at once. The launch is a 3000 ms Runnable on delayHandler that opens
 * MainActivity only while the window has focus; otherwise it sets launchDue, and
 * onWindowFocusChanged posts a 1000 ms replacement on focusHandler when focus returns. A failed
 * request or an unparsable response shows a MessageDialog, and no launch is scheduled.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;
import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.manager.MessageDialog;

import ads.AdListener;
import ads.AdManager;
import ads.InterstitialLoader;
import network.NetworkUtils;
import prefs.PrefKeys;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class SplashActivity extends AppCompatActivity {
    /**
     * Posts the 3000 ms launch; it is created in onCreate before fetchConfig runs, so
     * scheduleLaunch can use it from any branch.
     */
    Handler delayHandler;
    /**
     * Stays null until a launch is deferred for lost focus, which is why onBackPressed checks it
     * before use.
     */
    Handler focusHandler;
    /**
     * Holds the current launch Runnable; onWindowFocusChanged replaces it, so later removals
     * target only the focus-triggered task.
     */
    Runnable launchTask;
    AdManager adManager;
    AdListener adListener;
    MessageDialog messageDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    InterstitialLoader interstitialLoader;
    /**
     * Mirrors the last value passed to onWindowFocusChanged and is read by the 3000 ms task when
     * it fires.
     */
    boolean focused = false;
    /**
     * Set by the 3000 ms task each time it runs and cleared by onWindowFocusChanged when it posts
     * the deferred launch.
     */
    boolean launchDue = false;

    @Override
    public void onBackPressed() {
        try {
            // Cancels the pending launch, the 3000 ms one or the one posted on focus, so
            // MainActivity does not open after the user has backed out.
            delayHandler.removeCallbacks(launchTask);
            if (focusHandler != null)
                focusHandler.removeCallbacks(launchTask);
        } catch (Exception e) {

        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PrefKeys.INITIALIZED = true;
        // Both flags start false, so the first task launches only if a focus callback has already
        // reported focus.
        launchDue = false;
        focused = false;
        messageDialog = new MessageDialog(this);
        adListener = new AdListener();
        adManager = new AdManager();
        // The ad manager is initialised here, but load and showAd are called only after the
        // configuration response has been written to preferences.
        adManager.init(this, getApplicationContext(), adListener);
        interstitialLoader = new InterstitialLoader(getApplicationContext(), this);

        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        // One editor is kept in a field and shared by every put in onSuccess, so a single
        // apply/commit writes all fields together.
        prefsEditor = prefs.edit();
        delayHandler = new Handler();
        // If the timer fires while the window lacks focus, nothing launches. launchDue is
        // still set, so onWindowFocusChanged starts the launch once focus returns.
        launchTask = new Runnable() {
            @Override
            public void run() {
                // The interstitial is shown only when the static InterstitialLoader.enabled flag
                // is set, and any exception it throws is ignored so the launch still goes ahead.
                if (focused) {
                    try {
                        if (InterstitialLoader.enabled)
                            interstitialLoader.show(getApplicationContext());
                    } catch (Exception ignored) {

                    }
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    // finish removes the splash, so Back from MainActivity does not return here.
                    finish();
                }

                launchDue = true;
            }
        };


        // launchTask must exist before this call, because both the offline branch and the success
        // callback post it.
        fetchConfig();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        focused = hasFocus;
        // When the timer has already fired and focus comes back, launch 1000 ms later without
        // checking focus again. launchTask is replaced, so it no longer refers to the 3000 ms
        // task. launchDue is cleared, so a later focus gain posts no second launch.
        if (launchDue && hasFocus) {
            launchDue = false;
            focusHandler = new Handler();
            launchTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (InterstitialLoader.enabled)
                            interstitialLoader.show(getApplicationContext());
                    } catch (Exception ignored) {

                    }
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
            };
            focusHandler.postDelayed(launchTask, 1000);
        }

    }

    /**
     * Called from the offline branch and, through resumeLaunchDelay, after a fully parsed
     * response; the failure and parse-error paths never reach it.
     */
    private void scheduleLaunch() {
        delayHandler.postDelayed(launchTask, 3000);
    }

    private void fetchConfig() {
        // Offline, nothing is fetched, and the preferences keep whatever an earlier run stored.
        if (NetworkUtils.isNetworkAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The package name is sent as the form field "PName".
            params.put("PName", getPackageName());
            // The host comes from the app_main_frame string resource; the scheme is prepended on
            // the next line.
            String url = getResources().getString(R.string.app_main_frame) + "/Alex/Photo_Pari_Keyboard/Rose_Wallpaper.php";
            client.post("https://" + url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Fields are separated by '%'; each value follows the first ':' of its field
                        String result = new String(responseBody);
                        // Each field is read by position. For example, "a:true%b:false" gives
                        // responses[1] = "b:false" and the value "false". With no ':', indexOf
                        // returns -1, so the whole field is used. A response with fewer than 15
                        // fields throws ArrayIndexOutOfBoundsException, which the catch below
                        // turns into the error dialog.
                        String[] responses = result.split("%");

                        // Boolean.parseBoolean gives true only for "true" in any case, so any
                        // other text or a blank value stores false; for example "x: TRUE " trims
                        // to "TRUE" and stores true.
                        if (responses[0].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_FIRST_FLAG, Boolean.parseBoolean(responses[0].substring(responses[0].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_FIRST_FLAG, false);

                        if (responses[1].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_SECOND_FLAG, Boolean.parseBoolean(responses[1].substring(responses[1].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_SECOND_FLAG, false);

                        if (responses[2].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_THIRD_FLAG, Boolean.parseBoolean(responses[2].substring(responses[2].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_THIRD_FLAG, false);

                        if (responses[3].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_FOURTH_FLAG, Boolean.parseBoolean(responses[3].substring(responses[3].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_FOURTH_FLAG, false);

                        if (responses[4].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_FIFTH_FLAG, Boolean.parseBoolean(responses[4].substring(responses[4].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_FIFTH_FLAG, false);

                        if (responses[5].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_SIXTH_FLAG, Boolean.parseBoolean(responses[5].substring(responses[5].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_SIXTH_FLAG, false);

                        if (responses[6].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_SEVENTH_FLAG, Boolean.parseBoolean(responses[6].substring(responses[6].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_SEVENTH_FLAG, false);

                        // Fields 7 to 10 are ad unit IDs stored as strings; an empty field falls
                        // back to the matching bundled ADMOB_* string resource.
                        if (responses[7].length() > 0)
                            prefsEditor.putString(PrefKeys.KEY_BANNER_AD_ID, responses[7].substring(responses[7].indexOf(':') + 1));
                        else
                            prefsEditor.putString(PrefKeys.KEY_BANNER_AD_ID, getResources().getString(R.string.ADMOB_BANNER));

                        if (responses[8].length() > 0)
                            prefsEditor.putString(PrefKeys.KEY_INTERSTITIAL_AD_ID, responses[8].substring(responses[8].indexOf(':') + 1));
                        else
                            prefsEditor.putString(PrefKeys.KEY_INTERSTITIAL_AD_ID, getResources().getString(R.string.ADMOB_INTERSTITIAL));

                        if (responses[9].length() > 0)
                            prefsEditor.putString(PrefKeys.KEY_NATIVE_AD_ID, responses[9].substring(responses[9].indexOf(':') + 1));
                        else
                            prefsEditor.putString(PrefKeys.KEY_NATIVE_AD_ID, getResources().getString(R.string.ADMOB_NATIVE));

                        if (responses[10].length() > 0)
                            prefsEditor.putString(PrefKeys.KEY_OPEN_AD_ID, responses[10].substring(responses[10].indexOf(':') + 1));
                        else
                            prefsEditor.putString(PrefKeys.KEY_OPEN_AD_ID, getResources().getString(R.string.ADMOB_OPEN));

                        // Fields 11 and 12 return to boolean flags after the four ad IDs.
                        if (responses[11].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_EIGHTH_FLAG, Boolean.parseBoolean(responses[11].substring(responses[11].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_EIGHTH_FLAG, false);

                        if (responses[12].length() > 0)
                            prefsEditor.putBoolean(PrefKeys.KEY_NINTH_FLAG, Boolean.parseBoolean(responses[12].substring(responses[12].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putBoolean(PrefKeys.KEY_NINTH_FLAG, false);

                        // Integer.parseInt throws NumberFormatException on non-numeric text, which
                        // reaches the catch and shows the error dialog; "n: 12" stores 12, and an
                        // empty field stores 5.
                        if (responses[13].length() > 0)
                            prefsEditor.putInt(PrefKeys.KEY_FIRST_COUNT, Integer.parseInt(responses[13].substring(responses[13].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(PrefKeys.KEY_FIRST_COUNT, 5);

                        if (responses[14].length() > 0)
                            prefsEditor.putInt(PrefKeys.KEY_SECOND_COUNT, Integer.parseInt(responses[14].substring(responses[14].indexOf(':') + 1).trim()));
                        else
                            prefsEditor.putInt(PrefKeys.KEY_SECOND_COUNT, 5);

                        prefsEditor.apply();
                        prefsEditor.commit();

                        // Ads are loaded only after every field above has parsed and been written.
                        adManager.load();

                        // showAd is skipped when the ad type equals the literal "ABC".
                        if (!AdManager.getAdType().equals("ABC"))
                            adManager.showAd(getApplicationContext());

                        // Reached only when all 15 fields parsed; this posts the 3000 ms launch.
                        resumeLaunchDelay(SplashActivity.this);

                    } catch (Exception e) {
                        // No launch is scheduled on this path, so the splash stays until the user
                        // picks a button.
                        messageDialog.setHeading("Sorry!! Something Went Wrong")
                                .setBody("Rose Clock Wallpaper Application Fail to Load/Crash. Please Restart or Reinstall App and try Again or You may contact Developer for further Help By Email, Subject Error Code: ID:SP-HTTP-DATA-501")
                                .setSecondaryButton("Support")
                                .setPrimaryButton("Exit")
                                .setListener(new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onPrimaryClick() {
                                        messageDialog.dismiss();
                                        // finishAffinity finishes this activity and the activities
                                        // below it in the same task.
                                        finishAffinity();
                                    }

                                    @Override
                                    public void onSecondaryClick() {

                                        try {
                                            // Opens the store listing for this package; if
                                            // starting either intent throws, the dialog is
                                            // dismissed and the task is closed.
                                            Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.this.getPackageName());
                                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                            try {
                                                startActivity(marketIntent);
                                            } catch (ActivityNotFoundException ex) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.this.getPackageName())));
                                            }
                                        } catch (Exception ee) {
                                            messageDialog.dismiss();
                                            finishAffinity();
                                        }

                                    }
                                }).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        // A fresh dialog is built here instead of reusing the messageDialog field;
                        // its primary button dismisses it and then calls finishAffinity.
                        MessageDialog dialog = new MessageDialog(SplashActivity.this);

                        dialog.setHeading("Sorry!! Something Went Wrong")
                                .setBody("The Application Rose Clock Wallpaper Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet and restart App")
                                .setPrimaryButton("Retry")
                                .setListener(new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void onPrimaryClick() {
                                        dialog.dismiss();
                                        finishAffinity();
                                    }

                                    @Override
                                    public void onSecondaryClick() {

                                    }
                                });

                        // The dialog is shown only while the activity is not finishing and the
                        // dialog is not already visible; otherwise the task is closed directly.
                        if (!SplashActivity.this.isFinishing() && !dialog.isShowing()) {
                            dialog.show();
                        } else {
                            finishAffinity();
                        }
                    } catch (WindowManager.BadTokenException e) {
                        Log.d("Failure", e.toString());
                    }
                }
            });
        } else {
            scheduleLaunch();
        }

    }

    /**
     * Static entry point that just calls scheduleLaunch on the given activity.
     */
    static void resumeLaunchDelay(SplashActivity activity) {
        activity.scheduleLaunch();
    }
}
