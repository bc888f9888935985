/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class
 * in a method that it only uses on that SDK, and android-all 15 lacks it, so WallpaperManager
 * could not load on SDK 35. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Empty and final, with no members, so it gives the name a class and nothing more.
 */
public final class WallpaperDescription {
}
