/*
 * Callbacks for the online member list. The presenter-side default names forward to the
 * implemented ones and pass the page number through unchanged.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.OnlineChatMember;

import java.util.List;

/**
 * 房间在线列表（HomePartyUserListPresenter 的 view）。presenter 用的名字以默认方法转给界面实现的同义方法。
 */
public interface IHomePartyUserListView {

    void onLoadMembersSuccess(List<OnlineChatMember> members, int page);

    void onLoadMembersFail(String error, int page);

    /** 重新拉第一页 */
    void loadData();

    default void onPageMembersLoaded(List<OnlineChatMember> members, int page) {
        onLoadMembersSuccess(members, page);
    }

    default void onPageMembersLoadFail(String error, int page) {
        onLoadMembersFail(error, page);
    }

    /** 有人进出房间，过一会儿刷新 */
    default void onDelayedRefresh() {
        // Any delay is left to the caller; this only reloads the first page.
        loadData();
    }
}
