/*
 * Has no views or bindings of its own; the constructor passes the component and root view to
 * PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_bills; its views are found by id where the layout is used. */
public class ActivityBillsBinding extends PlainBinding {

    public ActivityBillsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
