/*
 * Robolectric tests of the dashboard screens. A test subclass lists itself second among the
 * screens, after Gallery97518, so that its options menu, its Home target and its index lookup can
 * be checked against a known list. The tests fill a RoboMenu through onCreateOptionsMenu, pass its
 * items to onOptionsItemSelected, and read the started intents and the latest dialog from
 * Robolectric's shadows.
 */
package com.mivorio.dev649829.app645835;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the activities, resources and shadows, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A dashboard screen, listed second among its screens. */
    public static class Screen extends DashboardActivity {
        @Override
        protected boolean isActionBarHidden() {
            return false;
        }

        @Override
        protected boolean hasContentAd() {
            return true;
        }

        @Override
        protected void initContentView() {
            // Uses the photo index layout so the screen has real views to find.
            setContentView(R.layout.photo_index_main);
        }

        @Override
        public String[] getActivityClassNames() {
            // Gallery97518 comes first, so Home leads there; this class comes second under its
            // nested binary name, the one Class.getName gives, so its index is 1.
            return new String[] {"Gallery97518", "DashboardActivityTest$Screen"};
        }

        @Override
        protected boolean shouldShowRatingPrompt() {
            return false;
        }
    }

    /** A dashboard screen that its list leaves out. */
    public static class UnlistedScreen extends Screen {
    }

    @Test
    public void optionsMenuSharesTheAppShowsAboutAndGoesHome() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        RoboMenu menu = new RoboMenu(screen);
        // Fills the test's own menu so its items can be found by id.
        screen.onCreateOptionsMenu(menu);

        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is the chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text must end with the store URI built from the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.mivorio.dev649829.app645835"));

        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.about)));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The message is the about_version string formatted with the package's versionName.
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        // android.R.id.home is the Up button's id; selecting it must start the first listed screen
        // with CLEAR_TOP set.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent home = shadowOf(screen).getNextStartedActivity();
        // The component holds the full class name, so Gallery97518 is compared by getName.
        assertEquals(Gallery97518.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aScreenFindsItsIndexAmongTheListedScreens() {
        // Screen sits at index 1 of its list, UnlistedScreen is absent and gets -1, and
        // Gallery97518 is first at 0.
        assertEquals(1, Robolectric.buildActivity(Screen.class).setup().get().activityIndex);
        assertEquals(-1, Robolectric.buildActivity(UnlistedScreen.class).setup().get().activityIndex);
        assertEquals(0, Robolectric.buildActivity(Gallery97518.class).setup().get().activityIndex);
        // The same Screen built but not set up also gives -1, so the lookup relies on state that
        // only creation sets.
        assertEquals(-1, NavigationHelper.findActivityIndex(Robolectric.buildActivity(Screen.class).get()));
    }

    @Test
    public void onlyThePhotoPagerShowsTheUpArrow() {
        // The dashboard screen has no Up arrow, while the photo pager, a content screen, has one.
        assertFalse(hasUpArrow(Robolectric.buildActivity(Gallery97518.class).setup().get()));
        assertTrue(hasUpArrow(Robolectric.buildActivity(Gallery97518_Content.class).setup().get()));
    }

    private static boolean hasUpArrow(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Fails here, rather than reporting no arrow, if the screen has no action bar.
        assertNotNull(actionBar);
        // DISPLAY_HOME_AS_UP is the bit that setDisplayHomeAsUpEnabled(true) sets.
        return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
