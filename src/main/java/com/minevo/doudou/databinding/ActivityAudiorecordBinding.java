/*
 * Declares no views or bindings of its own; the constructor hands the component and root view to
 * PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_audiorecord; its views are found by id where the layout is used. */
public class ActivityAudiorecordBinding extends PlainBinding {

    public ActivityAudiorecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
