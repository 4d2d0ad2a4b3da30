/*
 * Holds only the root of item_add_team_member. No ids go to PlainBinding, so the class has no view
 * fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of item_add_team_member; its views are found by id where the layout is used. */
public class ItemAddTeamMemberBinding extends PlainBinding {

    public ItemAddTeamMemberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
