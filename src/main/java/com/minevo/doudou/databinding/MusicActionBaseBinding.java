/*
 * Holds two action buttons, three text views and two bindable values, a click listener and the
 * music info, for one song row with actions. A concrete binding passes its views to the
 * constructor and fills the protected fields through its setters.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class MusicActionBaseBinding extends ViewDataBinding {
    @NonNull
    public final SuperTextView actionPrimary;
    @NonNull
    public final SuperTextView actionSecondary;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected MusicInfo musicInfo;


    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observable fields
     * the binding can watch.
     */
    protected MusicActionBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SuperTextView actionPrimary, SuperTextView actionSecondary, TextView titleText, TextView subtitleText, TextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.actionPrimary = actionPrimary;
        this.actionSecondary = actionSecondary;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }



}
