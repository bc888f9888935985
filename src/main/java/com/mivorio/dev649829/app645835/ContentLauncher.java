/*
 * Static helpers that start an activity or show a dialog on behalf of a caller activity, keeping
 * no state of their own. navigateHome and showAbout always return true, which a menu handler can
 * pass on as the item being handled.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts screens for the others: a given intent, the home screen, and the About dialog.
 */
final class ContentLauncher {

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Starts the first screen of activity_000_classes, clearing the screens above it. */
    static boolean navigateHome(AppCompatActivity activity) {
        String[] activities = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent();
        // The array holds class names relative to the package, so the package name and a dot are
        // prefixed; an empty array would throw at index 0 here.
        intent.setClassName(activity, activity.getPackageName() + "." + activities[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return true;
    }

    /** Shows the app's name and version. */
    static boolean showAbout(AppCompatActivity activity) {
        // Stays empty if the package can't be found, so the dialog still shows, only without a
        // version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
