/*
 * Abstract binding base for a layout made of a scroll view and an image view, with no bindable
 * variables; it only keeps the two view references a concrete binding passes in.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

public abstract class ContentScrollBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivContent;
    @NonNull
    public final ScrollView scrollView;

    protected ContentScrollBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivContent
            , ScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.ivContent = ivContent;
        this.scrollView = scrollView;
    }
}
