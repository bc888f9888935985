/*
 * An ImageView that tints its drawable from a colour state list given in XML. The constructor
 * reads the list from the first TintableImageView attribute, and the view applies it as a colour
 * filter using SRC_IN. After that, the tint is applied again whenever the drawable state changes,
 * but only if the list is stateful.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    /**
     * This is SRC_IN in both constructors, and no attribute changes it.
     */
    private PorterDuff.Mode tintMode;
    /**
     * Null means no tint is applied.
     */
    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The mode must be set before the attributes are loaded, because applyTint uses it.
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.loadTintAttributes(context, attributeSet, 0);
    }

    public TintableImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.loadTintAttributes(context, attributeSet, defStyleAttr);
    }

    private void applyTint() {
        if (tintList != null) {
            // The colour is picked for the current drawable state; if no state matches, 0 is used,
            // which is transparent.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0),
                    tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        try {
            // With a null context nothing is read, and the view stays untinted.
            if (context == null)
                return;

            TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context,
                    attributeSet, AttrResources.Styleable.TintableImageView, defStyleAttr, 0);

            // A resource id is preferred, so AppCompatResources can resolve it as a colour state
            // list; otherwise the attribute's own colour list is used.
            int resId = attributes.getResourceId(0, 0);
            if (resId != 0)
                tintList = AppCompatResources.getColorStateList(context, resId);
            else
                tintList = attributes.getColorStateList(0);
            // The TypedArray is recycled before the tint is applied.
            attributes.recycle();
            applyTint();

        } catch (Resources.NotFoundException ignored) {
            // Do nothing.
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list that is not stateful gives the same colour in every state, so it does not need to
        // be applied again.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
