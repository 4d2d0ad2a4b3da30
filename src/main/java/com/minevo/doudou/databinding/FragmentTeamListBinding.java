/*
 * Holds only the root of fragment_team_list. The constructor passes no ids to PlainBinding, so no
 * view fields exist.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of fragment_team_list; its views are found by id where the layout is used. */
public class FragmentTeamListBinding extends PlainBinding {

    public FragmentTeamListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
