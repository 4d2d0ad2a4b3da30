/*
 * Connects the activity's views to its fields by resource id and sends clicks on tv_recommend_day
 * and stv_commit to onViewClicked through debouncing listeners. Required lookups fail with an
 * exception when an id is missing from the layout, and the message names the field or method
 * involved. unbind reverses all of this once: it clears the fields, detaches both listeners and
 * drops every reference.
 */
package com.minevo.doudou.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class UseRecommendCardActivity_ViewBinding implements Unbinder {
    private UseRecommendCardActivity target;

    /**
     * These are kept only so unbind can detach their listeners.
     */
    private View dayView;
    private View commitView;

    @UiThread
    public UseRecommendCardActivity_ViewBinding(UseRecommendCardActivity target, View source) {
        this.target = target;


        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);

        // The same view serves as both a field and a click target, so it is looked up once and
        // then cast.
        View view1 = Utils.findRequiredView(source, R.id.tv_recommend_day, "field 'tvRecommendDay' and method 'onViewClicked'");
        target.tvRecommendDay = Utils.castView(view1, R.id.tv_recommend_day, "field 'tvRecommendDay'", TextView.class);
        dayView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // This field is bound even though it has no click handler.
        target.tvRecommendTime = Utils.findRequiredViewAsType(source, R.id.tv_recommend_time, "field 'tvRecommendTime'", TextView.class);

        target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);

        commitView = Utils.findRequiredView(source, R.id.stv_commit, "method 'onViewClicked'");
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseRecommendCardActivity target = this.target;
        // A second call to unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated call reaches the check above.
        this.target = null;

        target.tvId = null;
        target.tvRecommendDay = null;
        target.tvRecommendTime = null;
        target.tvRecommendCount = null;
        target.tvHint = null;

        dayView.setOnClickListener(null);
        dayView = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}
