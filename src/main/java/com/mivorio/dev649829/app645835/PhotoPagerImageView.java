/*
 * Places a photo by building its own image matrix: the bitmap is centred on the origin, rotated,
 * scaled to fit the padded area, then moved to that area's centre. The matrix is rebuilt both when
 * a bitmap is set and when the view's size changes, since either can come first.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a photo fitted and centred in the view, after its rotation.
 */
public class PhotoPagerImageView extends ImageView {
    private RotatedBitmap rotatedBitmap;

    public PhotoPagerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the matrix given to setImageMatrix instead of scaling
        // on its own.
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap, dropping any earlier placement. */
    public void setImageBitmapReset(Bitmap bitmap) {
        rotatedBitmap = new RotatedBitmap(bitmap, 0);
        setImageBitmap(bitmap);
        // Before the first layout the size is 0 and this returns early; onSizeChanged fits the
        // bitmap once the view is measured.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is placed without a bitmap or when the padding leaves no room.
        if (rotatedBitmap == null || rotatedBitmap.bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The smaller ratio lets the whole rotated image fit; 2000x1000 in a 1000x1000 area gives
        // min(0.5, 1.0) = 0.5.
        float scale = Math.min(viewWidth / (float) rotatedBitmap.rotatedWidth,
                viewHeight / (float) rotatedBitmap.rotatedHeight);
        Matrix matrix = new Matrix();
        // Moving by half the unrotated size first puts the bitmap's centre at the origin, so the
        // rotation and scale that follow turn about that centre.
        matrix.postTranslate(-rotatedBitmap.width / 2f, -rotatedBitmap.height / 2f);
        matrix.postRotate(rotatedBitmap.getRotation());
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(matrix);
    }
}
