// Empty SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow refers to; android-all 15 lacks it.
package android.app.wallpaper;

public class WallpaperDescription {
}
