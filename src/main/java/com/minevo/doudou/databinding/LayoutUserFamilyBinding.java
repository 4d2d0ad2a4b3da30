/*
 * Holds only the root of layout_user_family. No ids go to PlainBinding, so the class has no view
 * fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of layout_user_family; its views are found by id where the layout is used. */
public class LayoutUserFamilyBinding extends PlainBinding {

    public LayoutUserFamilyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
