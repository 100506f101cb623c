// Stand-in for the ad service's interstitial loader: it is never enabled and shows no ad.
package ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialLoader {
    public static boolean enabled = false;

    public InterstitialLoader(Context context, Activity activity) {
    }

    public void show(Context context) {
    }
}
