/*
 * Connects the three view fields of KtvRoomListFragment to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.StatusLayout;

public class KtvRoomListFragment_ViewBinding implements Unbinder {
    private KtvRoomListFragment target;

    @UiThread
    public KtvRoomListFragment_ViewBinding(KtvRoomListFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has another type; the quoted field
        // name is used in that failure message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtvRoomListFragment target = this.target;
        // target is nulled before the fields are cleared, so the binding can be released only
        // once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefresh = null;
        target.statusLayout = null;
    }
}
