/*
 * Callbacks through which a presenter delivers pages of works and whether more remain;
 * UserInfoVoiceListFragment implements it.
 */
package com.minevo.doudou.user.view;

import com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

public interface UserWorksView extends MvpView {
    //展示作品
    void showWorks(List<UserInfoWorksListInfo> workList, boolean isRefresh);
    //设置作品加载完成
    void setHasMore(boolean hasMore);
}
