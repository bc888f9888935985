/*
 * Holds a bitmap together with a rotation in degrees and works out the size of the box that bounds
 * the bitmap after that rotation. computeBounds runs whenever a non-null bitmap is set, so the
 * rotated size always matches the last non-null bitmap.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatedBitmap {
    Bitmap bitmap;

    int width;
    int height;
    int rotatedWidth;
    int rotatedHeight;
    int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotationDegrees) {
        // The modulo keeps the value between -359 and 359: 450 becomes 90, while -90 stays -90.
        this.rotation = rotationDegrees % 360;
        setBitmap(bitmap);
    }

    public final int getRotation() {
        return this.rotation % 360;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap is stored as null, but the earlier sizes are kept.
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
            computeBounds();
        }
    }

    final void computeBounds() {
        // The rotation is done about the bitmap's centre.
        Matrix transform = new Matrix();
        int halfW = this.width / 2;
        int halfH = this.height / 2;
        transform.preTranslate(-halfW, -halfH);
        transform.postRotate(this.rotation);
        transform.postTranslate(halfW, halfW);
        // Map the dimensions for the rotation ...
        RectF mapped = new RectF(0, 0, this.width, this.height);
        // mapRect replaces the rectangle with the box that bounds the transformed one; a 100 by 50
        // bitmap turned 90 degrees gives 50 by 100.
        transform.mapRect(mapped);
        // Sizes are truncated, so a 45 degree turn of 100 by 50 gives 106, not 106.07.
        this.rotatedWidth = (int)mapped.width();
        this.rotatedHeight = (int)mapped.height();
    }
}
