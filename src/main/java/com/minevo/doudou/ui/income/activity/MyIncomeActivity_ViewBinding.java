/*
 * Wires MyIncomeActivity's three views and its title string from the inflated layout and
 * resources, and clears the view fields again on unbind.
 */
package com.minevo.doudou.ui.income.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
    private MyIncomeActivity target;

    @UiThread
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // of the given type, and names the field in its message.
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_income_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.exchangeGoldButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_exchange_gold, "field 'exchangeGoldButton'", SuperTextView.class);
        target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_withdraw, "field 'withdrawButton'", SuperTextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleContent = res.getString(R.string.my_income);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyIncomeActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of running
        // twice; titleContent is left as it is, since only the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.diamondBalanceTextView = null;
        target.exchangeGoldButton = null;
        target.withdrawButton = null;
    }
}
