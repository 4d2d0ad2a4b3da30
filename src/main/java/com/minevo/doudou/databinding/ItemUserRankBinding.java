/*
 * Holds only the root of item_user_rank. No ids go to PlainBinding, so the class has no view
 * fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of item_user_rank; its views are found by id where the layout is used. */
public class ItemUserRankBinding extends PlainBinding {

    public ItemUserRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
