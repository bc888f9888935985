/*
 * An animation listener that sets a view to GONE when an animation ends. It holds the view weakly,
 * so the listener does not keep the view alive.
 */
package com.mivorio.dev649829.app645835;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/*package-local*/final class VisibilityEndListener implements Animation.AnimationListener {
    /**
     * Once the view is collected, onAnimationEnd does nothing.
     */
    final WeakReference<View> viewRef;
    final int hiddenVisibility;

    public VisibilityEndListener(View view) {
        this.viewRef = new WeakReference<>(view);
        // This is always GONE, so the view gives up its layout space after the animation.
        this.hiddenVisibility = View.GONE;
    }

    // Implementation:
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
        // The view is read at the end of the animation, not when the listener was made.
        View view = this.viewRef.get();
        if (view != null)
            view.setVisibility(this.hiddenVisibility);
    }
}
