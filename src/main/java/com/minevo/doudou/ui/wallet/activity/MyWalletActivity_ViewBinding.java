/*
 * Fills MyWalletActivity's annotated fields from a root view. The constructor looks up the four
 * clickable views by id, failing if any is missing or of the wrong type, and reads the title and
 * bills strings from the view's resources. unbind clears the view references and drops the held
 * target.
 */
package com.minevo.doudou.ui.wallet.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

/**
 * 文件描述：我的钱包界面ButterKnife注入绑定类
 *
 */
public class MyWalletActivity_ViewBinding implements Unbinder {

    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // The string argument names the field in the error thrown when the view is absent or
        // mistyped.
        target.goldNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_wallet_gold_num, "field 'goldNumTextView'", TextView.class);
        target.wannaChargeButton = Utils.findRequiredViewAsType(source, R.id.tv_wanna_charge, "field 'wannaChargeButton'", TextView.class);
        target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet_earnings, "field 'earningsLayout'", RelativeLayout.class);
        target.rlGiveGold = Utils.findRequiredViewAsType(source, R.id.rl_give_gold, "field 'rlGiveGold'", RelativeLayout.class);

        Resources res = source.getContext().getResources();
        target.titleBarContent = res.getString(R.string.my_wallet);
        target.billTitle = res.getString(R.string.bill_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind call throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; the two string fields keep their values.
        target.goldNumTextView = null;
        target.wannaChargeButton = null;
        target.earningsLayout = null;
        target.rlGiveGold = null;

    }
}
