/*
 * Builds MainActivity through Robolectric's full start-up, clicks its settings control and checks
 * that the next intent recorded by the shadow names WallPaperSettingActivity.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void itsControlOpensTheWallpaperSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_settings).performClick();
        // getNextStartedActivity gives null when nothing was started, so the chained getComponent
        // call then throws and fails the test.
        assertEquals(WallPaperSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
