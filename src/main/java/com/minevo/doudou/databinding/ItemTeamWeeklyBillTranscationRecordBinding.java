/*
 * Holds only the root of item_team_weekly_bill_transcation_record. No ids go to PlainBinding, so
 * the class has no view fields or variables.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of item_team_weekly_bill_transcation_record; its views are found by id where the layout is used. */
public class ItemTeamWeeklyBillTranscationRecordBinding extends PlainBinding {

    public ItemTeamWeeklyBillTranscationRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
