/*
 * Passes show and hide events for one ImageView on to a PhotoViewPager. The view is held only
 * weakly, so the controller does not keep it alive, and each notification is dropped when the view
 * is gone or the pager is null.
 */
package com.mivorio.dev649829.app645835;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class PagerImageController {
    /*package-local*/ PhotoViewPager pager = null;
    private WeakReference<ImageView> imageRef = null;

    public PagerImageController(PhotoViewPager pager) {
        this.pager = pager;
        // The reference starts empty, so notifications do nothing until setImageView is given a
        // view.
        setImageView(null);
    }

    private ImageView getImageView() {
        return (this.imageRef != null) ? this.imageRef.get() : null;
    }

    public final void notifyShown() {
        ImageView view = getImageView();
        if ( (view != null) && (this.pager != null))
            this.pager.onImageVisibilityChanged(view, true);
    }

    public final void setImageView(ImageView imageView) {
        // A new weak reference replaces the old one, and passing null clears the view.
        this.imageRef = new WeakReference<>(imageView);
    }

    public final void notifyHidden() {
        ImageView view = getImageView();
        if ( (view != null) && (this.pager != null))
            this.pager.onImageVisibilityChanged(view, false);
    }
}
