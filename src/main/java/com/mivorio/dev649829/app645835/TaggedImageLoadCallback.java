/*
 * Puts a loaded drawable into an ImageView only while the view's tag still matches the tag given
 * at construction. This keeps a reused view from showing an image that was requested for earlier
 * content.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class TaggedImageLoadCallback implements ImageCache.Callback {
    /**
     * A soft reference does not keep the view alive; once the view is collected, the callback does
     * nothing.
     */
    private final SoftReference<ImageView> imageRef;
    private final String expectedTag;

    public TaggedImageLoadCallback(ImageView target, String tag) {
        this.imageRef = new SoftReference<>(target);
        this.expectedTag = tag;
    }

    @Override
    public final void onImageLoaded(final BitmapDrawable result) {
        final ImageView target = this.imageRef.get();
        if (target == null)
            return;
        Object imageTag = target.getTag();
        // A view whose tag is missing or is not a String is left as it is.
        if ( (imageTag != null) && (imageTag instanceof String) ) {
            String tag = (String)imageTag;
            // Tags match without regard to case, so "Img1" matches an expected "img1".
            if ( ((tag == null) && (this.expectedTag == null )) ||
                      ((tag != null) && (this.expectedTag != null) &&
                       tag.equalsIgnoreCase(this.expectedTag)) ) {
                target.setImageDrawable(result);
                // Clearing the tag makes any later callback for the same request leave the view
                // alone.
                target.setTag(null);
            }
        }
    }
}
