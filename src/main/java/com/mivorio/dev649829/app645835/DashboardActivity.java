/*
 * Base for dashboard screens. On creation it either turns off the up button when the subclass
 * reports a hidden action bar, or works out this class's position in the dashboard name list. It
 * then optionally loads a content ad and notifies the ad loader. It adds a share action to the
 * options menu and sends other menu picks to the navigation helper before the default handling.
 */
package com.mivorio.dev649829.app645835;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {

    protected abstract boolean isActionBarHidden();

    protected abstract boolean hasContentAd();

    /** Index of this activity among the dashboard activity names, or -1 if not found. */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            // The lookup runs only while the index is still -1. Names are relative to the package,
            // so with package a.b and names {"Home", "News"}, the runtime class a.b.News gives
            // index 1, and an unmatched class keeps -1.
            if (activityIndex == -1) {
                activityIndex = -1;
                String[] dashboardActivityNames = getActivityClassNames();
                String currentName = getClass().getName();
                String basename = getPackageName() + ".";
                int count = dashboardActivityNames.length;
                for (int i = 0; i < count; ++i) {
                    if (currentName.equals(basename + dashboardActivityNames[i])) {
                        activityIndex = i;
                        break;
                    }
                }
            }
        }

        // The ad container is looked up by id, so the layout holding contentAdLayout must already
        // be set when this runs.
        if (hasContentAd())
        {
            AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        // Called on every creation, whether or not this screen shows an ad.
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code after the inflated menu and always shown as an action; its selection is
        // handled by the R.id.share case below.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    private ImageView backgroundImage;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the drawables and the reference so the view's images are not held after
        // destruction; skipped when no image view is stored.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            //noinspection deprecation
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share starts the intent built by DeviceCheck and counts as handled. Any other item goes
        // first to NavigationHelper, and only if that declines does it go to the default handling,
        // whose result is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceCheck.createShareIntent(this));
                break;

            default:
                result = NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
