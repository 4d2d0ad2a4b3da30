/*
 * Connects KtvRoomListActivity's fields to its views, and routes clicks on both tabs to
 * onViewClicked through debouncing listeners. unbind reverses this by clearing the fields and
 * listeners. It may run only once, because a second call throws.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class KtvRoomListActivity_ViewBinding implements Unbinder {
    private KtvRoomListActivity target;

    private View stvNewView;
    private View stvHotView;

    @UiThread
    public KtvRoomListActivity_ViewBinding(KtvRoomListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.stv_new, "field 'stvNew' and method 'onViewClicked'");
        target.stvNew = Utils.castView(view, R.id.stv_new, "field 'stvNew'", SuperTextView.class);
        stvNewView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick reaches the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_hot, "field 'stvHot' and method 'onViewClicked'");
        target.stvHot = Utils.castView(view, R.id.stv_hot, "field 'stvHot'", SuperTextView.class);
        stvHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KtvRoomListActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvNew = null;
        target.stvHot = null;
        target.viewPager = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it.
        stvNewView.setOnClickListener(null);
        stvNewView = null;
        stvHotView.setOnClickListener(null);
        stvHotView = null;
    }
}
