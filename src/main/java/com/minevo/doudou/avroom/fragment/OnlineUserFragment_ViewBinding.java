/*
 * Connects OnlineUserFragment's three view fields to the views with matching ids under a root
 * view, and clears them again on unbind. findRequiredViewAsType fails if a view is missing or of
 * another class, so the layout must contain all three ids.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minevo.doudou.R;

public class OnlineUserFragment_ViewBinding implements Unbinder {
    private OnlineUserFragment mTarget;

    @UiThread
    public OnlineUserFragment_ViewBinding(OnlineUserFragment target, View source) {
        this.mTarget = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineUserFragment target = this.mTarget;
        // A second unbind throws, because the first one sets mTarget to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.statusLayout = null;
    }
}
