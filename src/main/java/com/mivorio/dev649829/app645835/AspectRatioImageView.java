package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Allows image in an ImageView to be scaled while keeping the original aspect ratio.
 * Also supports naming an ancestor view whose size, multiplied by the configured ratios,
 * limits the available maximum image size.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final int ratioAnchorId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.Styleable.AspectRatioImageView, defStyle, 0);
        // Attribute 0 is a bit set. Bit 0x01 enables width adjustment and bit 0x02 enables height
        // adjustment, and both may be set.
        adjustWidth = ((a.getInt(0, 0) & 0x01) == 1);
        adjustHeight = ((a.getInt(0, 0) & 0x02) == 2);
        ratioAnchorId = a.getResourceId(1, View.NO_ID);
        // Both ratios default to 1.0, and with both at 1.0 the ancestor search below is skipped.
        widthRatio = a.getFloat(2, 1.0f);
        heightRatio = a.getFloat(3, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec); // View.MeasureSpec.UNSPECIFIED = 0, EXACTLY = 1 << 30, AT_MOST = 1 << 31
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); // View.MeasureSpec.UNSPECIFIED = 0, EXACTLY = 1 << 30, AT_MOST = 1 << 31

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Space for the image itself after padding. It can go negative when padding exceeds the
        // spec size. An unspecified side, as in a scrolling list, sets no limit unless the anchor does.
        double targetWidth = (widthMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double targetHeight = (heightMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        if ((ratioAnchorId != View.NO_ID) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
            // If there is a view to use as the basis of the available target area space, find it by testing the parent views.

            View parent = (View) this.getParent();
            while (parent != null) {

                if (parent.getId() == ratioAnchorId) {

                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {

                        double parentWidth;
                        // A fixed layout size is used before the measured one, because the
                        // measured size comes from an earlier pass, or is 0 before the first one.
                        // Example: width 400, ratio 0.5, padding 20 gives 180.
                        if (params.width > 0) {
                            parentWidth = (params.width * widthRatio) - horizontalPadding;
                        } else {
                            parentWidth = (parent.getMeasuredWidth() * widthRatio) - horizontalPadding;
                        }

                        double parentHeight;
                        if (params.height > 0) {
                            parentHeight = (params.height * heightRatio) - verticalPadding;
                        } else {
                            parentHeight = (parent.getMeasuredHeight() * heightRatio) - verticalPadding;
                        }

                        // The anchor can only shrink a target, never grow it. A result of zero or
                        // less, such as ratio times size falling below the padding, is ignored.
                        if ((parentHeight > 0) && (targetHeight > parentHeight)) {
                            targetHeight = parentHeight;
                        }
                        if ((parentWidth > 0) && (targetWidth > parentWidth)) {
                            targetWidth = parentWidth;
                        }
                    }

                    // The search stops at the first ancestor with the id, even when it has no
                    // layout params.
                    break;
                }

                parent = (View) parent.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (adjustWidth && adjustHeight) {
            double currentWidth = drawable.getIntrinsicWidth();
            double currentHeight = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size, such as colors reporting -1, and targets with
            // no limit on either side fall back to the default measuring.
            if ((currentWidth <= 0) || (currentHeight <= 0) || Double.isInfinite(Math.min(targetWidth, targetHeight))) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // One uniform scale that fits both targets. Example: a 200x100 drawable in a
                // 300x300 target gives min(1.5, 3.0) = 1.5, so 300x150 plus padding. Math.abs
                // makes a negative target act as its magnitude.
                double multiplier = Math.min(Math.abs(targetWidth / currentWidth), Math.abs(targetHeight / currentHeight));
                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating.
                int finalW = (int) ((multiplier * currentWidth) + 0.5) + horizontalPadding;
                int finalH = (int) ((multiplier * currentHeight) + 0.5) + verticalPadding;
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(finalW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(finalH, MeasureSpec.EXACTLY)
                );
            }
        } else if (adjustWidth) {
            double currentWidth = drawable.getIntrinsicWidth();
            double currentHeight = drawable.getIntrinsicHeight();
            if ((currentWidth > 0) && !Double.isInfinite(targetWidth)) {
                // Width keeps the incoming spec and only the height is derived. Example: a 100x50
                // drawable with a target width of 300 gives a height of 150 plus padding.
                double finalH = (currentHeight * targetWidth) / currentWidth;
                //noinspection SuspiciousNameCombination Note: targetWidth is correct here. The height is derived from the target width so new h = current h * targetWidth / current w = finalH
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(verticalPadding + (int) (finalH + 0.5), MeasureSpec.EXACTLY)
                );
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (adjustHeight) {
            double currentWidth = drawable.getIntrinsicWidth();
            double currentHeight = drawable.getIntrinsicHeight();
            if ((currentHeight > 0) && !Double.isInfinite(targetHeight)) {
                // Height keeps the incoming spec and only the width is derived. Example: a 100x50
                // drawable with a target height of 100 gives a width of 200 plus padding.
                double finalW = (currentWidth * targetHeight) / currentHeight;
                //noinspection SuspiciousNameCombination Note: targetHeight is correct here. The width is derived from the target height so new w = current w * targetHeight / current h = finalW
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(horizontalPadding + (int) (finalW + 0.5), MeasureSpec.EXACTLY),
                        heightMeasureSpec
                );
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
