/*
 * Passes no view ids to PlainBinding, so this binding keeps only the root and exposes no child
 * views.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_lucky_money_creation; its views are found by id where the layout is used. */
public class ActivityLuckyMoneyCreationBinding extends PlainBinding {

    public ActivityLuckyMoneyCreationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
