/*
 * Holds only the root of layout_home_notice. No ids go to PlainBinding, so the class has no view
 * fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of layout_home_notice; its views are found by id where the layout is used. */
public class LayoutHomeNoticeBinding extends PlainBinding {

    public LayoutHomeNoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
