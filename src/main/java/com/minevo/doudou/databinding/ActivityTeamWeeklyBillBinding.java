/*
 * Lists no view ids for PlainBinding, so only the component and root are kept and no child view
 * fields exist.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of activity_team_weekly_bill; its views are found by id where the layout is used. */
public class ActivityTeamWeeklyBillBinding extends PlainBinding {

    public ActivityTeamWeeklyBillBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
