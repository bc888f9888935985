/*
 * Screens extend this base. onCreate calls initContentView straight after the platform setup, and
 * initViews later adjusts the action bar and the ad area from the isContentActivity and
 * shouldHideAds hooks, both false unless a subclass overrides them. AppHelper's check decides
 * whether the rating prompt is due from a mode string alone.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen. onCreate sets the screen's layout through initContentView, so that a
 * subclass can look up its views as soon as super.onCreate returns.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout is set before any code a subclass places after
        // its own super call.
        initContentView();
    }

    /** Sets the screen's layout. */
    protected abstract void initContentView();

    /** The screens of the app, relative to its package, as activity_000_classes lists them. */
    public abstract String[] getActivityClassNames();

    protected abstract boolean shouldShowRatingPrompt();

    protected boolean shouldHideAds() {
        return false;
    }

    protected boolean isContentActivity() {
        return false;
    }

    /** Shows the Up arrow on content screens, and hides the ad area where ads are hidden. */
    protected void initViews() {
        ActionBar actionBar = getSupportActionBar();
        // A screen with no action bar skips this step.
        if (actionBar != null && isContentActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Layouts without contentAdLayout are left alone; GONE also frees the space the ad area
        // took.
        View adLayout = findViewById(R.id.contentAdLayout);
        if (adLayout != null && shouldHideAds()) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static class AppHelper {
        /** Whether the rating prompt is due under the given mode; under "none" it never is. */
        public boolean check(Context context, String mode) {
            // Any other mode, null included, counts as due; the context is not read.
            return !"none".equals(mode);
        }
    }
}
