package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_forget_psw; its views are found by id where the layout is used. */
public class ActivityForgetPswBinding extends PlainBinding {

    public ActivityForgetPswBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
