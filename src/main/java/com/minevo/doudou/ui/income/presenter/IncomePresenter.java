/*
 * Loads the wallet balance and the current user for the income screen and hands the results to
 * IncomeView, tying each request to the view lifecycle through bindToLifecycle. Button clicks pass
 * through handleClick straight back to the view, which decides what each id does.
 */
package com.minevo.doudou.ui.income.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.ui.mvp.model.DataModel;
import com.minevo.doudou.ui.income.view.IncomeView;
import com.minevo.doudou.ui.pay.presenter.PayPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

public class IncomePresenter extends PayPresenter<IncomeView> {

    private DataModel walletCache = new DataModel();

    /**
     * 加载余额信息
     */
    @SuppressLint("CheckResult")
    public void loadWalletInfo() {
        // The local wallet is read on the io scheduler and delivered on the main thread, because
        // the callback updates a TextView.
        payModel.getMyLocalWalletInfo()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(walletInfo -> {
                    onWalletInfoLoaded(walletInfo);
                }, e -> onError(e));
    }

    private void onWalletInfoLoaded(WalletInfo walletInfo) throws Exception {
        if (walletInfo != null) {
            getMvpView().showWalletInfo(walletInfo);
        } else {
            // A null wallet is reported as a request error, and the view also resets the balance
            // to 0.
            getMvpView().showToast("请求错误");
        }
    }

    /**
     * 处理点击事件
     */
    public void handleClick(int viewId) {
        getMvpView().handleButtonClick(viewId);
    }

    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    public void loadUserInfo() {
        // This subscription sets no schedulers, so its callbacks run on whatever thread the source
        // emits on.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(
                        userInfo -> {
                            onUserInfoLoaded(userInfo);
                        },
                        e -> onError(e)
                );
    }

    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        // The loaded UserInfo is not passed on; openWithdraw reads the cached login user through
        // UserModel instead.
        getMvpView().openWithdraw();
    }

    private static void onError(Throwable throwable) throws Exception {
        // Errors from both loads end here and show only the throwable's message.
        ToastUtils.show(throwable.getMessage());
    }

}
