/*
 * Holds the views of a prize record row as final fields, set once from views that a subclass
 * constructor passes in, plus a prizeInfo slot for subclasses. Unlike the PlainBinding family, it
 * keeps ViewDataBinding's normal observing machinery, with localFieldCount supplied by the
 * subclass.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

/** Base of the prize record row binding (list_item_price_record). */
public abstract class PrizeRecordBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView icon;
    public final TextView title;
    public final TextView count;
    public final TextView time;
    public final TextView badge;
    /**
     * Left for subclasses to set and read; this class only declares it.
     */
    protected PrizeInfo prizeInfo;

    protected PrizeRecordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ConstraintLayout rootLayout, ImageView icon, LinearLayout llName, TextView title, TextView count,
            TextView time, TextView badge) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.title = title;
        this.count = count;
        this.time = time;
        this.badge = badge;
    }
}
