/*
 * Binds `FCWorksActivity`'s title and action text views and attaches a debounced click on
 * `iv_back` that calls the activity's `onClick`. The lookups are required, so the layout must
 * contain all three ids. `unbind` nulls the two fields and detaches the listener, and throws if
 * called a second time.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCWorksActivity_ViewBinding implements Unbinder {
    private FCWorksActivity target;

    private View backView;

    @UiThread
    public FCWorksActivity_ViewBinding(final FCWorksActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
        // Only the listener needs this view, so it goes in `backView` instead of an activity
        // field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        FCWorksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.stvAction = null;

        // Removing the listener lets the view stop holding the anonymous class, which captured the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
