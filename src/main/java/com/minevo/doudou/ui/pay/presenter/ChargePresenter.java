/*
 * Drives the recharge screen. refreshWalletInfo shows the cached login user at once, then asks the
 * inherited wallet loader for possibly stale data. getChargeList fetches products on an IO thread
 * and delivers them on the main thread, and onPayClick only asks the view to show payment choices.
 * The lifecycle binding stops results from reaching the view once it is gone.
 */
package com.minevo.doudou.ui.pay.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.ui.pay.view.ChargeView;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 文件描述：充值的Presenter
 */

public class ChargePresenter extends PayPresenter<ChargeView> {

    public ChargePresenter() {
        // Repeats the assignment the PayPresenter constructor has already made.
        payModel = PayModel.get();
    }

    public void refreshWalletInfo() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            getMvpView().showUserInfo(userInfo);
        }
        // Passing false selects the max-stale cache control, so a cached wallet may be shown
        // instead of a fresh one.
        loadWalletInfo(false);
    }

    @SuppressLint("CheckResult")
    public void getChargeList() {
        // Any failure passes its message to showLoadError on the main thread.
        payModel.getChargeList(1)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChargeListLoaded,
                        throwable -> getMvpView().showLoadError(throwable.getMessage()));
    }

    private void onChargeListLoaded(List<ChargeBean> chargeBeanList) throws Exception {
        // A null list is reported to the view as an empty-data error rather than shown.
        if (chargeBeanList != null) {
            getMvpView().showChargeList(chargeBeanList);
        } else {
            getMvpView().showLoadError("请求数据为空");
        }
    }

    public void onPayClick(){
        getMvpView().showPayOptions();
    }
}
