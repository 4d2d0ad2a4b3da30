/*
 * Keeps no view fields: PlainBinding is given only the component and root, with no view ids.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of dialog_buy_key; its views are found by id where the layout is used. */
public class DialogBuyKeyBinding extends PlainBinding {

    public DialogBuyKeyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
