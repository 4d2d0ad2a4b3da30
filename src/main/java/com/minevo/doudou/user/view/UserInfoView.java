/*
 * Callbacks for a user profile screen covering loading state, profile data, avatar, like and
 * follow counts, follow and like status, offline state and load results.
 */
package com.minevo.doudou.user.view;

import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface UserInfoView extends MvpView {

    void showLoading();

    void showUserInfo(UserInfo userInfo);

    void showAvatar(String url);

    void showCounts(int likedCount, int followCount);

    void hideLoading();

    void setFollowed(boolean followed);

    void setLiked(boolean liked);

    void showOffline();

    void onRefreshDone();

    void onLoadFailed();
}
