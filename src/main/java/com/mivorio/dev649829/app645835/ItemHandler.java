/*
 * Declares only abstract hooks for one tab; subclasses decide every answer, and attach is given
 * the parent group and the tab's position to place its view.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab handlers: whether a tab is offered, its layout, and how it is bound and attached.
 */
public abstract class ItemHandler {
    protected abstract boolean isAvailable();

    protected abstract int getLayoutId();

    protected abstract boolean bindView(Activity activity, View itemView);

    public abstract boolean attach(Activity activity, ViewGroup group, int position);
}
