/*
 * Holds the wallpaper options in static fields, so every class in the process reads and writes one
 * shared copy. Values start at 0 and false and last only as long as the process, because nothing
 * here stores them.
 */
package apps.rose.clock.wallpaper.livewallpaper.roseclockwallpaper.utils;

/**
 * The wallpaper's settings, shared by the settings screen and the wallpaper.
 */
public class WallpaperSettings {
    /**
     * No range is enforced here; the settings screen test expects the slider to write values from
     * 0 to 60.
     */
    private static int speed;
    private static boolean showSecond;
    private static boolean secondAnimation;
    private static boolean settingsOpen;

    public static int getSpeed() {
        return speed;
    }

    public static void setSpeed(int speed) {
        WallpaperSettings.speed = speed;
    }

    public static boolean isShowSecond() {
        return showSecond;
    }

    public static void setShowSecond(boolean showSecond) {
        WallpaperSettings.showSecond = showSecond;
    }

    public static boolean isSecondAnimation() {
        return secondAnimation;
    }

    public static void setSecondAnimation(boolean secondAnimation) {
        WallpaperSettings.secondAnimation = secondAnimation;
    }

    public static void setSettingsOpen(boolean settingsOpen) {
        WallpaperSettings.settingsOpen = settingsOpen;
    }
}
