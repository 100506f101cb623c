/*
 * Inflates the main layout and makes its settings control start WallPaperSettingActivity through
 * an explicit intent. MainActivity is not finished, so Back from the settings screen returns here.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.R;

/**
 * Main screen, opened by the splash. Its one control opens the wallpaper settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // findViewById gives null when the layout has no btn_settings, and then this line throws
        // during onCreate.
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WallPaperSettingActivity.class));
            }
        });
    }
}
