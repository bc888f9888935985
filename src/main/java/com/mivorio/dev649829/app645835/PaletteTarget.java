package com.mivorio.dev649829.app645835;

import android.graphics.drawable.Drawable;

/**
 * Passes its loaded resource to callback. The field is package-local and may be null or replaced
 * after construction.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    private final int width;
    private final int height;

    /*package-local*/ PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // Both sizes start as Integer.MIN_VALUE. a(f) forwards them only when h.h.a(width, height)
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
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(Exception exception, Drawable errorDrawable) {
        super.a(exception, errorDrawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.f cb) {
        if (com.bumptech.glide.h.h.a(width, height)) {
            cb.a(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or " +
                    "Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // A resource of any other type fails with ClassCastException before the callback runs.
        android.support.v7.d.b palette = (android.support.v7.d.b)resource;
        if (this.callback != null)
            this.callback.onPaletteReady(palette);
    }
}
