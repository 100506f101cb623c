/*
 * Tests the settings screen against the static WallpaperSettings. Each test sets all three values
 * before building the activity, so the screen reads known values when it is created and no test
 * depends on values another left behind. The tests check the slider's starting progress and the
 * speed it writes, the checkbox icon each row shows, that a click on a row flips both its value
 * and its icon, and that the back control finishes the screen.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;
import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.utils.WallpaperSettings;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {

    private static WallPaperSettingActivity open(int speed, boolean showSecond, boolean secondAnimation) {
        WallpaperSettings.setSpeed(speed);
        WallpaperSettings.setShowSecond(showSecond);
        WallpaperSettings.setSecondAnimation(secondAnimation);
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WallPaperSettingActivity.class).setup().get();
    }

    /** Asserts each row's icon and stored value: checked when true. */
    private static void assertRows(WallPaperSettingActivity activity, boolean showSecond, boolean secondAnimation) {
        assertEquals(showSecond, WallpaperSettings.isShowSecond());
        assertEquals(secondAnimation, WallpaperSettings.isSecondAnimation());
        // getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so the
        // test compares resource ids rather than pixels.
        assertEquals(showSecond ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked,
                shadowOf(((ImageView) activity.findViewById(R.id.imgShowSecond)).getDrawable()).getCreatedFromResId());
        assertEquals(secondAnimation ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked,
                shadowOf(((ImageView) activity.findViewById(R.id.imgSecondAnimation)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSliderShowsTheStoredSpeedAndWritesItFromZeroToSixty() {
        WallPaperSettingActivity activity = open(45, false, false);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        assertEquals(45, seekBar.getProgress());
        // setProgress calls the slider's change listener even though no user touched it, which is
        // how the speed reaches WallpaperSettings.
        seekBar.setProgress(12);
        assertEquals(12, WallpaperSettings.getSpeed());
        // 90 is above the slider's maximum and setProgress clamps it, so 60 being written shows
        // that the maximum is 60.
        seekBar.setProgress(90);
        assertEquals(60, WallpaperSettings.getSpeed());
    }

    @Test
    public void theIconsShowTheStoredValuesOnOpening() {
        assertRows(open(0, true, false), true, false);
        assertRows(open(0, false, true), false, true);
    }

    @Test
    public void eachRowTogglesItsValueAndIcon() {
        // Starting from false and true, the values go to true and true, then true and false, then
        // both flip back to false and true, showing that each click changes only its own row.
        WallPaperSettingActivity activity = open(0, false, true);
        activity.findViewById(R.id.layoutShowSecond).performClick();
        assertRows(activity, true, true);
        activity.findViewById(R.id.layoutSecondAnimation).performClick();
        assertRows(activity, true, false);
        activity.findViewById(R.id.layoutShowSecond).performClick();
        activity.findViewById(R.id.layoutSecondAnimation).performClick();
        assertRows(activity, false, true);
    }

    @Test
    public void theBackControlClosesTheScreen() {
        WallPaperSettingActivity activity = open(0, false, false);
        activity.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
