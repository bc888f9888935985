/*
 * A Glide target that hands a loaded Palette to a PaletteCallback instead of showing it in a view.
 * Its size is fixed when it is built and is reported to Glide through getSize, and onResourceReady
 * casts the resource to Palette and forwards it. The start and failure hooks only call the base
 * class.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
    /**
     * The width and height never change after construction.
     */
    private final int width;
    private final int height;

    /*package-local*/ PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // Both sizes start as Integer.MIN_VALUE. getSize forwards them only when Util.isValidDimensions(width, height)
        // returns true, and otherwise throws.
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        super();
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Only the base behaviour runs, and no placeholder is shown.
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        // The failure is not passed on to the callback.
        super.onLoadFailed(exception, errorDrawable);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        if (com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            // Glide waits for this callback before it starts the load.
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or " +
                    "Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // The resource must be a Palette, or the cast throws ClassCastException.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette)resource;
        if (this.callback != null)
            this.callback.onPaletteReady(palette);
    }
}
