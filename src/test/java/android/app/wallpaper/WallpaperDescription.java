package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * methods, and the Android 15 jar lacks it, so the shadow could not be read without it.
 */
public final class WallpaperDescription {
}
