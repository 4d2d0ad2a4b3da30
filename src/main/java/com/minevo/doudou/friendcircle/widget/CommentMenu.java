/*
 * Registers itself as a global layout listener on the activity's decor view between start() and
 * close(). On each layout it measures the keyboard as the gap between the root view's bottom and
 * the bottom of the visible window frame, and reports only changes to the listener, together with
 * the current screen orientation.
 */
package com.minevo.doudou.friendcircle.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: from start() to close() it tells the listener the
 * keyboard's height (0 when hidden) each time it changes.
 */
public class CommentMenu implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View decor;
    private CommentInputPanel.KeyboardHeightListener listener;
    /**
     * -1 never matches a measured height, so the first layout always reports, even a height of 0.
     */
    private int lastHeight = -1;

    public CommentMenu(Activity activity) {
        decor = activity.getWindow().getDecorView();
    }

    public void setListener(CommentInputPanel.KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void start() {
        decor.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Clamped at 0, so a visible frame taller than the root can't produce a negative height.
        int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
        // With no listener set, the height is not recorded, so the first layout after setListener
        // still reports it.
        if (height == lastHeight || listener == null) return;
        lastHeight = height;
        listener.onKeyboardHeightChanged(height, decor.getResources().getConfiguration().orientation);
    }
}
