package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of dialog_room_more; its views are found by id where the layout is used. */
public class DialogRoomMoreBinding extends PlainBinding {

    public DialogRoomMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
