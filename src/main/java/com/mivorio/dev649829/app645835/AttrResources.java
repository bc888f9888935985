/*
 * Gathers the styleable arrays the custom views read their XML attributes with under one nested
 * class, each documented with the index of every attribute it holds.
 */
package com.mivorio.dev649829.app645835;

/**
 * The attribute arrays of the custom views, from res/values/attrs.xml. The views read them by
 * index, so the order of each array's attributes is fixed there.
 */
final class AttrResources {
    /**
     * Each field holds the same array object as its R.styleable entry, so the indexes always match
     * the generated resources.
     */
    static final class Styleable {
        /** 0: the tint, a colour or colour state list. */
        static final int[] TintableImageView = R.styleable.TintableImageView;
        /** 0: the animation duration in ms. */
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        /** 0: the adjust flags (width 1, height 2), 1: the ratio anchor view id, 2: the width ratio, 3: the height ratio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
