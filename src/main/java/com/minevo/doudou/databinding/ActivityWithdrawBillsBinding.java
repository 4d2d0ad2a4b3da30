/*
 * Passes just the component and root to PlainBinding, naming no ids, so no child view fields are
 * filled.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_withdraw_bills; its views are found by id where the layout is used. */
public class ActivityWithdrawBillsBinding extends PlainBinding {

    public ActivityWithdrawBillsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
