/*
 * Hands only the component and root to PlainBinding, listing no view ids, so no child view fields
 * exist here.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_local_music_list; its views are found by id where the layout is used. */
public class ActivityLocalMusicListBinding extends PlainBinding {

    public ActivityLocalMusicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
