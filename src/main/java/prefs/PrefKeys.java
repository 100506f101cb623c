/*
 * Gathers the name of the preferences file and the keys under which the remote values are stored,
 * so writers and readers share one spelling. SplashActivityTest reads the nine flags as booleans,
 * the four ad ids as strings and the two counts as ints.
 */
package prefs;

/**
 * Names of the shared preferences that the splash fills from the remote settings.
 */
public class PrefKeys {
    public static final String PREFS_NAME = "remote_settings";

    public static final String KEY_FIRST_FLAG = "first_flag";
    public static final String KEY_SECOND_FLAG = "second_flag";
    public static final String KEY_THIRD_FLAG = "third_flag";
    public static final String KEY_FOURTH_FLAG = "fourth_flag";
    public static final String KEY_FIFTH_FLAG = "fifth_flag";
    public static final String KEY_SIXTH_FLAG = "sixth_flag";
    public static final String KEY_SEVENTH_FLAG = "seventh_flag";
    public static final String KEY_EIGHTH_FLAG = "eighth_flag";
    public static final String KEY_NINTH_FLAG = "ninth_flag";
    public static final String KEY_BANNER_AD_ID = "banner_ad_id";
    public static final String KEY_INTERSTITIAL_AD_ID = "interstitial_ad_id";
    public static final String KEY_NATIVE_AD_ID = "native_ad_id";
    public static final String KEY_OPEN_AD_ID = "open_ad_id";
    public static final String KEY_FIRST_COUNT = "first_count";
    public static final String KEY_SECOND_COUNT = "second_count";

    // Set once the splash has started in this process.
    public static boolean INITIALIZED = false;
}
