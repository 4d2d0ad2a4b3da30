/*
 * Holds only the root of fragment_room_contribute_tab. No view ids are passed to PlainBinding, so
 * the class has no view fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of fragment_room_contribute_tab; its views are found by id where the layout is used. */
public class FragmentRoomContributeTabBinding extends PlainBinding {

    public FragmentRoomContributeTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
