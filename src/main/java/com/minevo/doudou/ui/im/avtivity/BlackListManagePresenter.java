/*
 * Loads the blacklisted users' info through BlackListManager and sends the outcome to the view.
 * The two-argument callback receives either a list or an error, and the error is checked first.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.xchat_android_library.base.MvpPresenter;

import java.util.List;

public class BlackListManagePresenter extends MvpPresenter<BlackListManageView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();

    void loadBlackList() {
        blackListManager.queryBlackListUsers().subscribe(this::onLoadCallback);
    }

    private void onLoadCallback(List list, Throwable t) throws Exception {
        if (t != null) {
            getMvpView().onBlackListError(t);
        } else {
            getMvpView().onBlackListLoaded(list);
        }
    }
}
