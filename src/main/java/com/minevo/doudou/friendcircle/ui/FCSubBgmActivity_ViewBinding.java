/*
 * Connects `FCSubBgmActivity` to its layout. It fills the title, action, list and refresh views,
 * and wires the back view to the activity's `onClick`. The required-view lookups throw if an id is
 * missing, so the layout must contain all five views. `unbind` drops the target, nulls those
 * fields and detaches the click listener. It can run only once.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCSubBgmActivity_ViewBinding implements Unbinder {
    private FCSubBgmActivity target;

    private View backView;

    @UiThread
    public FCSubBgmActivity_ViewBinding(final FCSubBgmActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // This view is not stored in the activity; it is kept here only so `unbind` can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // Debouncing drops rapid repeat taps, so `finish()` is not called again for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FCSubBgmActivity target = this.target;
        // A second call finds `target` already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.stvAction = null;
        target.recyclerView = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
