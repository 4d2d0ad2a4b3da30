/*
 * Adds no views or bindings of its own; the constructor hands the component and root view
 * unchanged to PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_add_music_list; its views are found by id where the layout is used. */
public class ActivityAddMusicListBinding extends PlainBinding {

    public ActivityAddMusicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
