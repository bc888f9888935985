/*
 * A ViewPager that only records, in the package-visible pendingView, which page image last said it
 * became visible.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo pager. pendingView holds the image last reported shown, until it reports hidden or a
 * page is selected.
 */
public class PhotoViewPager extends ViewPager {
    ImageView pendingView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onImageVisibilityChanged(ImageView view, boolean visible) {
        if (visible) {
            pendingView = view;
        } else if (pendingView == view) {
            pendingView = null;
        }
    }
}
