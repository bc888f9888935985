/*
 * Each check builds an intent and asks whether any installed activity resolves it;
 * openWallpaperPicker starts the same ACTION_SET_WALLPAPER intent that hasWallpaperPicker checks.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.content.Intent;

/**
 * Which wallpaper activities the device has, asked of the PackageManager through the application
 * context.
 */
final class WallpaperSupport {

    /** Whether an activity takes an image through ACTION_ATTACH_DATA ("Set as"). */
    static boolean supportsSetAsChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether an activity handles ACTION_SET_WALLPAPER. */
    static boolean hasWallpaperPicker() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openWallpaperPicker(Activity activity) {
        // No check of its own: startActivity throws ActivityNotFoundException when nothing handles
        // the intent, so hasWallpaperPicker has to be true first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Flags 0 means the query is not limited to activities in the default category.
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
