/*
 * Keeps no views or bindings of its own; the constructor gives the component and root view to
 * PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_bills_gift; its views are found by id where the layout is used. */
public class ActivityBillsGiftBinding extends PlainBinding {

    public ActivityBillsGiftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
