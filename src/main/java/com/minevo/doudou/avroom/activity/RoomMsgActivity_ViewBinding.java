/*
 * Binds RoomMsgActivity's two views by id and wires clicks on root_view to onViewClicked, and
 * unbind undoes it. The constructor fills the activity's fields and keeps rootView so that unbind
 * can remove the listener later.
 */
package com.minevo.doudou.avroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class RoomMsgActivity_ViewBinding implements Unbinder {
    private RoomMsgActivity target;

    private View rootView;

    @UiThread
    public RoomMsgActivity_ViewBinding(RoomMsgActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator,
                                                 "field 'viewIndicator'",
                                                 MagicIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager,
                                                      "field 'viewpager'",
                                                      ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
        rootView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap does not
        // call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomMsgActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewIndicator = null;
        target.viewpager = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
