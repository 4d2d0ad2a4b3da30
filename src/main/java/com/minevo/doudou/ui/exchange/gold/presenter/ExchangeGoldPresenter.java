/*
 * Presenter that turns a diamond amount string into a gold preview, checks an amount before the
 * password step, and runs the exchange request. walletInfo, inherited from PayPresenter, is
 * overwritten with the wallet returned by each successful exchange, and the balance check compares
 * against it. While walletInfo is null, that check is skipped. All results go back through
 * ExchangeGoldView.
 */
package com.minevo.doudou.ui.exchange.gold.presenter;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.exchange.gold.view.ExchangeGoldView;
import com.minevo.doudou.ui.pay.presenter.PayPresenter;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;

public class ExchangeGoldPresenter extends PayPresenter<ExchangeGoldView> {

    public void calculateGoldAmount(String input) {
        if (null == getMvpView()) return;
        String result = "0";
        // Empty input is tested first because isNumeric returns true for an empty string.
        if(!StringUtil.isEmpty(input)
                && isNumeric(input)) {
            Long inputAmount = Long.parseLong(input);
            if (isTenMultiple(inputAmount)) {
                // Only multiples of ten give a value. For example, 25 leaves "0", while 100 at a
                // rate of 0.5 would give "50", with the product truncated to int.
                result = "" + (int) (inputAmount * SharedPreferenceUtils.getExchangeRate());
            }
        }
        getMvpView().showResult(result);
    }

    public void validateExchangeAmount(String amount) {
        if (null == getMvpView()) return;
        // Checks run in order: empty, multiple of ten, then balance. The first failing rule picks
        // the toast, and only an amount that passes all of them opens the password dialog.
        if(StringUtil.isEmpty(amount)) {
            getMvpView().showToastRes(R.string.exchange_gold_error_empty_input);
            return;
        }

        long inputAmount = Long.parseLong(amount);
        if(!isTenMultiple(inputAmount)) {
            getMvpView().showToastRes(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }

        if(null != walletInfo
                && inputAmount > walletInfo.getDiamondNum()) {
            getMvpView().showToastRes(R.string.exchange_gold_error_diamond_less);
            return;
        }

        getMvpView().showPasswordDialog(inputAmount);
    }

    @SuppressLint("CheckResult")
    public void exchangeGold(String walletPsw, String amount) {
        // The amount string is parsed back to an int, and the subscription is tied to the
        // presenter's lifecycle.
        payModel.exchangeGold(Integer.parseInt(amount), walletPsw)
                .compose(bindToLifecycle())
                .subscribe(this::onWalletInfoLoaded,
                        this::onExchangeFailed);
    }

    private void onWalletInfoLoaded(WalletInfo mWalletInfo) throws Exception {
        // Storing the returned wallet makes the next balance check use the diamond count after the
        // exchange.
        walletInfo=mWalletInfo;
        getMvpView().onExchangeSuccess(mWalletInfo);
        getMvpView().showWalletInfo(mWalletInfo);
    }

    private void onExchangeFailed(Throwable throwable) throws Exception {
        getMvpView().showError(throwable.getMessage());
    }

    private boolean isTenMultiple(long amount) {
        return amount % 10 == 0;
    }

    private boolean isNumeric(String str){
        // Scans from the last character down; any non-digit, including a minus sign, makes the
        // result false.
        for (int i = str.length(); --i >= 0;){
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
