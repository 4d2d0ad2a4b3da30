/*
 * Binds ExchangeGoldActivity's view and string fields. The constructor looks up each view by ID
 * under the given root and casts it to its field type, then reads the three strings from that
 * root's resources. unbind drops the view references again.
 */
package com.minevo.doudou.ui.exchange.gold.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
    private ExchangeGoldActivity target;

    @UiThread
    public ExchangeGoldActivity_ViewBinding(ExchangeGoldActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an ID is missing from the layout or the view has
        // another type, so the layout must contain all six IDs.
        target.inputEditText = Utils.findRequiredViewAsType(source, R.id.et_exchange_gold_diamond_amount, "field 'inputEditText'", EditText.class);
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_result, "field 'resultTextView'", TextView.class);
        target.goldBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_gold_balance, "field 'goldBalanceTextView'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_exchange_gold_confirm, "field 'confirmButton'", TextView.class);
        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_tips, "field 'tipsView'", TextView.class);

        // The strings come from the resources of the root view's context, so they follow that
        // context's configuration.
        Resources res = source.getContext().getResources();
        target.titleContent = res.getString(R.string.exchange_gold_title);
        target.loading = res.getString(R.string.exchange_gold_loading);
        target.tips = res.getString(R.string.exchange_gold_tips);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeGoldActivity target = this.target;
        // unbind may run only once: the target is cleared before the fields, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; the three string fields keep their values after
        // unbinding.
        target.inputEditText = null;
        target.diamondBalanceTextView = null;
        target.resultTextView = null;
        target.goldBalanceTextView = null;
        target.confirmButton = null;
        target.tipsView = null;
    }
}
