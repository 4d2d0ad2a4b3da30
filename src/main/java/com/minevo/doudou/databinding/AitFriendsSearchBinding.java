/*
 * Lists no view ids for PlainBinding, so only the component and root are kept by this binding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_public_chat_hall_search_friends; the screen finds its views by id. */
public class AitFriendsSearchBinding extends PlainBinding {

    public AitFriendsSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
