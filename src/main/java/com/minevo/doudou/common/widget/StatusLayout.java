/*
 * Keeps at most one state view on top of the layout's own children and swaps it on each call.
 * Every show call first removes the previous state view through hideStatus, then adds a full-size,
 * white, clickable view as the last child, so it is drawn above the content and takes the touches
 * meant for it. Callers locate the layout in a screen with find, which walks the view tree depth
 * first. hideStatus takes the state away and leaves the content as it was.
 */
package com.minevo.doudou.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a screen's content and lays a loading, empty or error state over it. Screens reach it
 * through the base classes (showLoading, showNoData, showNetworkErr, hideStatus).
 */
public class StatusLayout extends FrameLayout {
    /**
     * The state view this layout added last, or null when only the content shows; hideStatus uses
     * it to remove exactly that view.
     */
    private View statusView;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first StatusLayout in the tree under root (root included), or null.
     */
    public static StatusLayout find(View root) {
        // The walk is depth first and in child order, so with nested or sibling StatusLayouts the
        // outer one wins, then the earliest child.
        if (root instanceof StatusLayout) return (StatusLayout) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                StatusLayout found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void showLoading() {
        ProgressBar progress = new ProgressBar(getContext());
        FrameLayout box = new FrameLayout(getContext());
        // The progress bar sits centred in a box, because the box is what show stretches over the
        // content.
        box.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(box);
    }

    public void showNoData(CharSequence text) {
        // A null or empty text falls back to the built-in default message.
        show(message(text == null || text.length() == 0 ? "暂无数据" : text, null));
    }

    /**
     * An error text; a tap on it calls reload.
     */
    public void showError(CharSequence text, OnClickListener reload) {
        show(message(text, reload));
    }

    public void hideStatus() {
        // With no state shown this only clears the field, so it may be called at any time.
        if (statusView != null) removeView(statusView);
        statusView = null;
    }

    private TextView message(CharSequence text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText(text);
        // A null listener leaves the text without a tap action, which is what showNoData passes.
        view.setOnClickListener(click);
        return view;
    }

    private void show(View view) {
        // Removing the old state first keeps the rule of one state view at a time.
        hideStatus();
        statusView = view;
        // The state covers the content and takes its touches.
        view.setClickable(true);
        view.setBackgroundColor(Color.WHITE);
        // Added after the content, so in the FrameLayout it is drawn on top and fills the whole
        // layout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
