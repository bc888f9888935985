/*
 * Tints a menu item's icon with one colour and does nothing when the item or its icon is null.
 */
package com.mivorio.dev649829.app645835;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {
    // Static methods:

    public static void tintMenuIcon(MenuItem item, int color) {
        if (item == null)
            return;
        final Drawable icon = item.getIcon();
        if (icon == null)
            return;
        // mutate() gives this icon its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
        Drawable mutableIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(mutableIcon.mutate(), color);
        // The wrapped drawable carries the tint, so it must be set back on the item.
        item.setIcon(mutableIcon);
    }
}
