/*
 * Holds only the root of fragment_xrexylerview. No view ids are passed to PlainBinding, so the
 * class has no view fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of fragment_xrexylerview; its views are found by id where the layout is used. */
public class FragmentXrexylerviewBinding extends PlainBinding {

    public FragmentXrexylerviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
