/*
 * Base presenter for wallet screens. loadWalletInfo requests the current user's wallet with a
 * cache policy chosen by the refresh flag. onWalletInfoLoaded stores the result both in walletInfo
 * and in PayModel's shared current wallet before handing it to the view. Subclasses reuse payModel
 * and walletInfo.
 */
package com.minevo.doudou.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.ui.pay.view.WalletView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.base.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 文件描述：支付的Presenter
 */

public class PayPresenter<T extends WalletView> extends MvpPresenter<T> {

    protected PayModel payModel;
    protected WalletInfo walletInfo;

    public PayPresenter() {
        payModel = PayModel.get();
    }

    @SuppressLint("CheckResult")
    public void loadWalletInfo(boolean refresh) {
        // true sends no-cache to force a fresh fetch. false sends max-stale without a limit, which
        // under HTTP caching accepts a cached response of any age.
        String cacheControl = refresh ? "no-cache" : "max-stale";
        payModel.getWalletInfo(AuthModel.get().getCurrentUid(), cacheControl)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWalletInfoLoaded, e -> (getMvpView()).showToast("请求错误"));
    }

    private void onWalletInfoLoaded(WalletInfo walletInfo) throws Exception {
        // A null wallet produces the same toast as a failed request, and the stored walletInfo is
        // left unchanged.
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            PayModel.get().setCurrentWalletInfo(walletInfo);
            (getMvpView()).showWalletInfo(walletInfo);
        } else {
            (getMvpView()).showToast("请求错误");
        }
    }
}
