/*
 * Gives PlainBinding no view ids, so this binding offers nothing beyond the root it was built
 * with.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_update_team_name; its views are found by id where the layout is used. */
public class ActivityUpdateTeamNameBinding extends PlainBinding {

    public ActivityUpdateTeamNameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
