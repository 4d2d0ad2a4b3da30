/*
 * Holds no views or bindings of its own; the constructor passes the component and root view
 * straight to PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_add_team_member_search_list; its views are found by id where the layout is used. */
public class ActivityAddTeamMemberSearchListBinding extends PlainBinding {

    public ActivityAddTeamMemberSearchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
