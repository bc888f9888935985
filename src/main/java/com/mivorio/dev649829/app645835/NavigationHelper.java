/*
 * Two static helpers for activities. One finds the current activity's position in the
 * activity_000_classes string array, and the other sends the home and about menu items to
 * ContentLauncher.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/*package-local*/final class NavigationHelper {
    /*package-local*/static int findActivityIndex(Context context) {
        // The array entries are class names relative to the application package.
        String[] activities =
                context.getResources().getStringArray(R.array.activity_000_classes);

        int result = -1;

        // The context's runtime class is compared, so this only matches when the context is the
        // activity itself.
        String currentClassName = context.getClass().getName();

        // With package com.example and an entry ui.MainActivity, the full name compared is
        // com.example.ui.MainActivity.
        String namespacePrefix = context.getPackageName() + ".";

        for (int i = 0, length = activities.length; i < length; i++) {
            String className = namespacePrefix + activities[i];
            if (currentClassName.equals(className) ) {
                // The first match wins, and -1 stays when no entry matches.
                result = i;
                break;
            }
        }

        return result;
    }

    /*package-local*/static boolean handleOptionsItem(AppCompatActivity activity,
                                                      MenuItem item) {
        boolean result = false;

        // Any other item id returns false, so the caller can go on to its own handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                result = ContentLauncher.navigateHome(activity);
                break;

            case R.id.about:
                result = ContentLauncher.showAbout(activity);
                break;

            default:
                break;
        }
        return result;
    }

}
