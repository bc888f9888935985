/*
 * Two static helpers: one asks WallpaperManager, through the application context, whether a
 * wallpaper can be set at all, and the other wraps a plain-text share of the app in a chooser.
 */
package com.mivorio.dev649829.app645835;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device allows, and the intent that shares the app itself.
 */
final class DeviceCheck {

    /** True where the device offers no wallpaper to set, as WallpaperManager reports it. */
    static boolean isWallpaperDisabled() {
        // Below Android N neither WallpaperManager check is made, and wallpaper counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Disabled if either check fails: the device has no wallpaper support, or setting one is
        // not allowed.
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /** A chooser over a plain-text message naming the app and its store page. */
    static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " market://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
