/*
 * Holds only the root of header_team_currency_bill. No ids go to PlainBinding, so the class has no
 * view fields or variables.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of header_team_currency_bill; its views are found by id where the layout is used. */
public class HeaderTeamCurrencyBillBinding extends PlainBinding {

    public HeaderTeamCurrencyBillBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
