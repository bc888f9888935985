/*
 * An ItemHandler that stays out of use: it reports itself unavailable, gives layout id 0, binds no
 * view and attaches nothing, and each boolean hook returns false.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class HiddenTabHandler extends ItemHandler {
    // Overridden methods:
    @Override
    protected final boolean isAvailable() {
        // Callers checking availability always see false here.
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final boolean bindView(final Activity activity, View itemView) {
        return false;
    }

    /**
     * The group is left untouched.
     */
    @Override
    public final boolean attach(final Activity activity,
                                       final ViewGroup group, final int position) {
        // Do nothing ...
        return false;
    }
}
