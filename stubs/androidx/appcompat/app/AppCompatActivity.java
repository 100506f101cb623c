// Stand-in for androidx.appcompat.app.AppCompatActivity: androidx is not served here, so the
// activities run on the platform's own Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends the platform Activity directly, unlike androidx, where AppCompatActivity extends
 * FragmentActivity and adds the support action bar and AppCompat theming.
 */
public class AppCompatActivity extends Activity {
}
