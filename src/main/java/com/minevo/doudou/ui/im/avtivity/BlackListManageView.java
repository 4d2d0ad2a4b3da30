/*
 * A callback contract for a black-list screen: it receives the loaded IM profiles on success and
 * the Throwable on failure.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface BlackListManageView {
    void onBlackListLoaded(List<NimUserInfo> userInfoList);

    void onBlackListError(Throwable e);
}
