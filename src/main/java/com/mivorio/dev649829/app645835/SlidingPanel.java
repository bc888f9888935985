/*
 * A LinearLayout panel that slides up from the bottom of a RelativeLayout parent to show and
 * slides back down to hide. setShown changes state only when the requested state differs from the
 * current one. When hiding with animation, the panel moves down and fades, and hideListener sets
 * it to GONE only when the animation ends. The animation length comes from the first SlidingPanel
 * style attribute and is 300 ms by default.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    /**
     * Length in milliseconds of the show and hide animations.
     */
    private int animationDuration = 300;
    /**
     * The state last asked for through setShown; it starts as hidden.
     */
    private boolean isShown = false;
    /**
     * Loaded from R.anim.fade and only added to the set when the panel hides.
     */
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                AttrResources.Styleable.SlidingPanel, 0, 0);
        // Index 0 is the first SlidingPanel attribute; if it is missing, 300 ms is used.
        animationDuration = attributes.getInt(0, 300);
        // The TypedArray must be recycled after its values are read.
        attributes.recycle();
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

// ------------------------------------------------------------------------
// Public methods:
// ------------------------------------------------------------------------

    public final void setShown(boolean isShown, boolean animate) {
        // Asking for the state the panel already has does nothing, with or without animation.
        if (isShown != this.isShown) {
            // This is measured before any change, so it tells whether some part of the panel is on
            // screen right now.
            boolean wasShown = getLocalVisibleRect(new Rect());
            Animation translate = null;
            // Passing true makes every animation in the set use the set's interpolator.
            AnimationSet animation = new AnimationSet(true);
            this.isShown = isShown;
            if (this.isShown) {
                // The parent must be a RelativeLayout for these params; the panel fills its width
                // and sits at the bottom.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(lp);
                setVisibility(VISIBLE);
                if (animate) {
                    // The slide starts one panel height below its place; a panel 120 px high
                    // starts 120 px lower and moves up to 0.
                    translate = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else {
                // A panel that is not on screen is hidden at once, with no animation.
                if (animate && wasShown) {
                    translate = new TranslateAnimation(0, 0, 0, getHeight());
                    // Post-animation hide ...
                    translate.setAnimationListener(hideListener);
                    // Add the fade animation as well ...
                    animation.addAnimation(fadeAnimation);
                } else {
                    setVisibility(GONE);
                }
            }
            // translate is null when animate is false, so no animation starts.
            if (animate && (translate != null)) {
                animation.addAnimation(translate);
                // The set's duration applies to each animation in it, fade included.
                animation.setDuration(animationDuration);
                animation.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(animation);
            }
        }
    }

    /**
     * Parcelable state that holds a single visibility value after the base state.
     */
    static class SavedState extends BaseSavedState {
        int visibility;

        private SavedState(Parcel in) {
            super(in);
            // The value is read right after the base state, in the same order writeToParcel writes
            // it.
            this.visibility = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.visibility);
        }

        /**
         * Android rebuilds SavedState from a Parcel through this CREATOR field.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

// ------------------------------------------------------------------------
// Listeners:
// ------------------------------------------------------------------------

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
            // Do nothing ...
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
            // Do nothing ...
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // The panel is hidden only after the slide down has finished.
            setVisibility(GONE);
        }
    };
}
