/*
 * Holds only the root of item_team_member_list. No ids go to PlainBinding, so the class has no
 * view fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of item_team_member_list; its views are found by id where the layout is used. */
public class ItemTeamMemberListBinding extends PlainBinding {

    public ItemTeamMemberListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
