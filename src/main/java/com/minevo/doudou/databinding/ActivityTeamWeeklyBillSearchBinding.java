/*
 * Builds on PlainBinding with only the component and root, listing no ids, so there are no child
 * view fields to bind.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_team_weekly_bill_search; its views are found by id where the layout is used. */
public class ActivityTeamWeeklyBillSearchBinding extends PlainBinding {

    public ActivityTeamWeeklyBillSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
