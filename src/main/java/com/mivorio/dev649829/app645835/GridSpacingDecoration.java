/*
 * Adds even spacing around every cell of a RecyclerView grid. The constructor converts a fixed 2
 * dp into pixels once, and each call to getItemOffsets gives the parent matching padding and gives
 * the cell an inset of that size on all four sides.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in whole pixels, fixed by the constructor from the screen density.
     */
    private int spacing;

    public GridSpacingDecoration(final Context context) {
        final int SPACE = 2;

        // At density 2.625, 2 * 2.625 + 0.5 gives 5.75, which the int cast truncates to 5 px.
        final float deviceDensity = context.getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale ...
        this.spacing = (int)(SPACE * deviceDensity + 0.5);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                     RecyclerView.State state) {
        // The left padding serves as the check, so the parent's padding is set on the first call
        // and left alone after that.
        if (parent.getPaddingLeft() != this.spacing) {
            parent.setPadding(this.spacing, this.spacing, this.spacing,
                    this.spacing);
            // With clipping off, items can scroll through the padding and are not cut off at its
            // edge.
            parent.setClipToPadding(false);
        }

        // Apply spacing to the cell.
        outRect.top = this.spacing;
        // Each cell gets the spacing on all sides, so two neighbouring cells end up two spacings
        // apart, and the outer cells get one spacing plus the parent's padding.
        outRect.bottom = this.spacing;
        outRect.left = this.spacing;
        outRect.right = this.spacing;
    }
}
