/*
 * Connects AddBlackListActivity to BlackListManager. Each request subscribes to the manager's
 * result and reports success to the view as "no error was delivered". The result value itself is
 * ignored.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.xchat_android_library.base.MvpPresenter;

public class AddBlackListPresenter extends MvpPresenter<AddBlackListView> {

    private BlackListManager blackListManager = BlackListManager.getInstance();

    void addToBlackList(String account) {
        blackListManager.addToBlackList(account)
                .subscribe(this::onRemoveCallback);
    }

    /**
     * Runs for the add request and calls onAddBlackListResult; success means t is null.
     */
    private void onRemoveCallback(Boolean result, Throwable t) throws Exception {
        getMvpView().onAddBlackListResult(t == null);
    }

    void removeFromBlackList(String account) {
        blackListManager.removeFromBlackList(account).subscribe(this::onAddCallback);
    }

    /**
     * Runs for the remove request and calls onRemoveBlackListResult; success means t is null.
     */
    private void onAddCallback(Boolean result, Throwable t) throws Exception {
        getMvpView().onRemoveBlackListResult(t == null);
    }
}
