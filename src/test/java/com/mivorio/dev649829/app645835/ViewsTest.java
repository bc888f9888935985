/*
 * Exercises the app's custom views and small helpers directly, without their screens. Each view is
 * built from an AttributeSet made by Robolectric, so its constructor reads the same attributes a
 * layout would supply; it is then measured, tinted, shown or parcelled and the result read back.
 * SlidingPanel alone needs a window, so its test sets up a plain Activity and lays out the panel's
 * parent before animating.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aspectRatioImageViewScalesItsImageWithinTheSpaceAndTheAnchor() {
        // The image is fitted into 300 by 300 at its 2:1 ratio: 200 by 100 grows to 300 by 150.
        assertMeasured(300, 150, aspectRatioView(200, 100, "width|height"));
        // With width only, the offered 300 width is kept and the height follows the image, 300 *
        // 50 / 100 = 150; the image is scaled up past its own 100 px.
        assertMeasured(300, 150, aspectRatioView(100, 50, "width"));
        // With height only, the 300 height is kept and the width becomes 300 * 100 / 150 = 200.
        assertMeasured(200, 300, aspectRatioView(100, 150, "height"));

        AspectRatioImageView listed = aspectRatioView(200, 100, "width|height");
        // An unspecified height gives the same 150, derived from the exact 300 width.
        listed.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, listed.getMeasuredHeight());

        // The anchor is an ancestor with the pager id and a 400 by 400 layout size; the view sits
        // one level below it, so the lookup goes past the direct parent. Ratios of 0.5 give a 200
        // by 200 box, which the 2:1 image fills as 200 by 100, less than the 300 by 300 offered.
        FrameLayout anchor = new FrameLayout(context);
        anchor.setId(R.id.pager);
        anchor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        FrameLayout middle = new FrameLayout(context);
        anchor.addView(middle);
        AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "width|height").addAttribute(R.attr.ratioAnchor, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").addAttribute(R.attr.heightRatio, "0.5").build());
        view.setImageDrawable(drawable(200, 100));
        middle.addView(view);
        assertMeasured(200, 100, view);
    }

    @Test
    public void tintableImageViewFiltersWithItsTintAndFollowsAStatefulOne() {
        TintableImageView plain = new TintableImageView(context, tint("#FF0000"));
        // A plain colour tint becomes an SRC_IN colour filter of that colour.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), plain.getColorFilter());

        // The abc_tint_default colour list needs the AppCompat theme to resolve its theme
        // attributes.
        TintableImageView stateful = new TintableImageView(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light),
                tint("@color/abc_tint_default"));
        assertNotNull(stateful.getColorFilter());
        Object normal = stateful.getColorFilter();
        // Pressing changes the drawable state, and the filter is rebuilt with the list's colour
        // for that state.
        stateful.setPressed(true);
        assertNotEquals(normal, stateful.getColorFilter());
    }

    @Test
    public void slidingPanelShowsAndHidesWithAndWithoutAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        // The 120 ms attribute becomes the duration of the slide animation.
        SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.animationDuration, "120").build());
        TextView text = new TextView(activity);
        text.setText("caption");
        panel.addView(text);
        panel.setVisibility(View.GONE);
        parent.addView(panel);
        activity.setContentView(parent);

        // Showing without animation makes the panel visible at once, starts no animation and pins
        // the panel to the bottom of its RelativeLayout parent.
        panel.setShown(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(panel.getAnimation());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The panel needs a laid-out size before an animated hide, because an animation is
        // initialized from the view's width and height.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);

        // An animated hide leaves the panel visible until the animation ends; only then does it
        // become GONE.
        panel.setShown(false, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(120, panel.getAnimation().getDuration());
        TestHelp.endAnimation(panel);
        assertEquals(View.GONE, panel.getVisibility());

        // Hiding without animation while a show animation is still set makes the panel GONE at
        // once.
        panel.setShown(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.getAnimation());
        panel.setShown(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void gridSpacingDecorationSpacesEachCellAndPadsTheGrid() {
        RecyclerView grid = new RecyclerView(context);
        Rect offsets = new Rect();
        // Each cell gets 2 px on every side, and the call also gives the grid it is handed a
        // bottom padding of 2 and turns off its clipping to padding.
        new GridSpacingDecoration(context).getItemOffsets(offsets, new View(context), grid, new RecyclerView.State());
        assertEquals(new Rect(2, 2, 2, 2), offsets);
        assertEquals(2, grid.getPaddingBottom());
        assertFalse(grid.getClipToPadding());
    }

    @Test
    public void menuIconTinterTintsAnIconAndLeavesAnItemWithoutOne() {
        // The tint list is set on the item's own icon rather than on a new drawable, and the
        // list's default colour is the one given.
        TintRecorder icon = new TintRecorder();
        RoboMenuItem item = new RoboMenuItem(R.id.share);
        item.setIcon(icon);
        MenuIconTinter.tintMenuIcon(item, Color.BLUE);
        assertSame(icon, item.getIcon());
        assertEquals(Color.BLUE, icon.tint.getDefaultColor());

        // An item without an icon is left without one and raises no error.
        RoboMenuItem bare = new RoboMenuItem(R.id.about);
        MenuIconTinter.tintMenuIcon(bare, Color.BLUE);
        assertNull(bare.getIcon());
    }

    @Test
    public void visibilityEndListenerHidesItsViewAtTheEnd() {
        View view = new View(context);
        // The animation argument is not read, so null is accepted.
        new VisibilityEndListener(view).onAnimationEnd(null);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void audioItemAndPanelStateSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        // The parcel holds what a SavedState writes: the superclass state, then the visibility as
        // an int; reading it and writing it again keeps INVISIBLE.
        new View.BaseSavedState(View.BaseSavedState.EMPTY_STATE).writeToParcel(parcel, 0);
        parcel.writeInt(View.INVISIBLE);
        parcel.setDataPosition(0);
        SlidingPanel.SavedState state = SlidingPanel.SavedState.CREATOR.createFromParcel(parcel);
        Parcel copy = Parcel.obtain();
        state.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        assertEquals(View.INVISIBLE, SlidingPanel.SavedState.CREATOR.createFromParcel(copy).visibility);

        Parcel audio = Parcel.obtain();
        // An AudioItem reads nothing from a parcel and writes nothing, so the empty parcel stays
        // empty and can be read again.
        AudioItem.CREATOR.createFromParcel(audio).writeToParcel(audio, 0);
        assertEquals(0, audio.dataSize());
        assertNotNull(AudioItem.CREATOR.createFromParcel(audio));
    }

    @Test
    public void tabHandlersOfferAndAttachNothing() {
        // The activity is only built, not created; each handler needs no more than that to report
        // that it offers no tab.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        for (ItemHandler handler : new ItemHandler[] {new NoneTabHandler(), new NullTabHandler(),
                new HiddenTabHandler(), new DisabledTabHandler(), new InactiveTabHandler()}) {
            assertFalse(handler.isAvailable());
            assertEquals(0, handler.getLayoutId());
            assertFalse(handler.bindView(activity, new View(activity)));
            assertFalse(handler.attach(activity, new FrameLayout(activity), 0));
        }
    }

    private AspectRatioImageView aspectRatioView(int width, int height, String adjust) {
        AspectRatioImageView view = new AspectRatioImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust).build());
        view.setImageDrawable(drawable(width, height));
        return view;
    }

    private BitmapDrawable drawable(int width, int height) {
        return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static void assertMeasured(int width, int height, View view) {
        // The view is always offered exactly 300 by 300, so the expected sizes show how it shrinks
        // within that space.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    private static AttributeSet tint(String value) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.tint, value).build();
    }

    /** Records the tint that it is given. */
    private static final class TintRecorder extends ColorDrawable {
        /**
         * The last list given; null until setTintList is called.
         */
        ColorStateList tint;

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }
    }
}
