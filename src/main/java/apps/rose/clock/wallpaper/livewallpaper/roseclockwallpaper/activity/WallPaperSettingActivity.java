/*
 * Settings screen that binds a SeekBar and two tap-to-toggle rows to the static WallpaperSettings
 * values. Each change is written as soon as it happens, so there is no save step. onCreate marks
 * the settings as open, wires the back button and the controls, and finally sets the checkbox
 * images from the stored values.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;
import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.utils.WallpaperSettings;

public class WallPaperSettingActivity extends AppCompatActivity {

    SeekBar seekBar;
    ImageView showSecondView, secondAnimationView;

    @Override
    public void onBackPressed() {
        // The on-screen back button routes through this method, so both paths behave the same.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Tells WallpaperSettings that the settings screen is open before any control is wired.
        WallpaperSettings.setSettingsOpen(true);
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        seekBar = findViewById(R.id.seekbar);
        // Progress is set before the range is narrowed to 0..60, and setMax clamps progress to the
        // new maximum; a stored 80 shows as 60, while the stored value stays 80 until the user
        // moves the bar.
        seekBar.setProgress(WallpaperSettings.getSpeed());
        seekBar.setMax(60);

        // The listener is attached after the initial setProgress, so loading the stored value does
        // not write it back; from here on every progress change, whether from the user or not, is
        // saved as the speed.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WallpaperSettings.setSpeed(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        showSecondView = findViewById(R.id.imgShowSecond);
        secondAnimationView = findViewById(R.id.imgSecondAnimation);

        findViewById(R.id.layoutShowSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value, writes its opposite, and sets the image to match the new
                // value, so the picture and the setting stay in step.
                if (WallpaperSettings.isShowSecond()) {
                    WallpaperSettings.setShowSecond(false);
                    showSecondView.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    WallpaperSettings.setShowSecond(true);
                    showSecondView.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });

        findViewById(R.id.layoutSecondAnimation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip-and-redraw pattern as the show-second row, applied to the
                // second-animation setting.
                if (WallpaperSettings.isSecondAnimation()) {
                    WallpaperSettings.setSecondAnimation(false);
                    secondAnimationView.setImageResource(R.drawable.checkbox_unchecked);
                } else {
                    WallpaperSettings.setSecondAnimation(true);
                    secondAnimationView.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });


        // Sets the initial checkbox images from the stored values so they are correct before any
        // tap.
        if (WallpaperSettings.isShowSecond()) {
            showSecondView.setImageResource(R.drawable.checkbox_checked);
        } else {
            showSecondView.setImageResource(R.drawable.checkbox_unchecked);

        }
        if (WallpaperSettings.isSecondAnimation()) {
            secondAnimationView.setImageResource(R.drawable.checkbox_checked);
        } else {
            secondAnimationView.setImageResource(R.drawable.checkbox_unchecked);

        }
    }
}
