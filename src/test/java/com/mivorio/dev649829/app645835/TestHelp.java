/*
 * Static helpers that do what a running device would: let main-thread work run, finish animations
 * and open context menus.
 */
package com.mivorio.dev649829.app645835;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

final class TestHelp {
    /** Runs the main looper until a condition holds, for work that ImageCache does on its thread. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds, each idling the main looper so results
        // posted there are handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs a view's animation to its end, as drawing frames would; the host draws none. */
    static void endAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.initialize(view.getWidth(), view.getHeight(), 0, 0);
            long now = AnimationUtils.currentAnimationTimeMillis();
            // The first call fixes the start time at now; a call a minute later is past any finite
            // duration, so the animation ends and its end listener runs.
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 60_000, new Transformation());
        }
    }

    /** The context menu that a long press on the view opens, and its item of that group. */
    static MenuItem contextItem(View view, int group) {
        // createContextMenu fills the builder through the view's context-menu listener; the first
        // item whose group matches is returned.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item of group " + group);
    }
}
