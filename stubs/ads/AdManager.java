// Stand-in for the ad service: it loads and shows no ad.
package ads;

import android.app.Activity;
import android.content.Context;

public class AdManager {

    public void init(Activity activity, Context context, AdListener listener) {
    }

    public void load() {
    }

    public void showAd(Context context) {
    }

    public static String getAdType() {
        return "NONE";
    }
}
