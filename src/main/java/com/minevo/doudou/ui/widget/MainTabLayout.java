/*
 * Treats each child view as a tab whose index is its position, keeps one tab shown as selected,
 * and reports every selection to the listener. Click handlers are attached in onFinishInflate.
 * Setting the listener selects tab 1 only if the children already exist.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The main screen's tab bar. Its children are the tabs (MainTab, or the MainRedPointTab of the
 * messages); the n-th child is tab n: 0 messages, 1 rooms, 2 friend circle, 3 discover, 4 me,
 * 5 square. Tab 1 is selected once the listener is set.
 */
public class MainTabLayout extends LinearLayout {
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabSelected(int tab);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The index is copied into a final local so that each click handler keeps its own
            // value.
            final int tab = i;
            getChildAt(i).setOnClickListener(v -> select(tab));
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        // The new listener is called at once with tab 1. With fewer than two children nothing is
        // selected.
        if (getChildCount() > 1) select(1);
    }

    /**
     * Children of other types get no checked state but still count toward the index. The listener
     * is called even when the tab was already selected.
     */
    private void select(int tab) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MainTab) ((MainTab) child).setChecked(i == tab);
            if (child instanceof MainRedPointTab) ((MainRedPointTab) child).setTabSelected(i == tab);
        }
        if (listener != null) listener.onTabSelected(tab);
    }

    /**
     * Shows the unread message count on the messages tab (hidden at 0).
     */
    public void setMsgNum(int number) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every MainRedPointTab child receives the same count.
            if (getChildAt(i) instanceof MainRedPointTab) ((MainRedPointTab) getChildAt(i)).setNumber(number);
        }
    }
}
