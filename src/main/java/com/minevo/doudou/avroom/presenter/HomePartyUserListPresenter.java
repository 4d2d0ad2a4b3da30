/*
 * Loads pages of online room members, and recomputed member lists, for a room's user list view,
 * and always reports each result with the page it belongs to. Page loads, mic changes and manager
 * changes each hand the list work to HomePartyUserListModel and pass its list straight to
 * onPageMembersLoaded. scheduleRefresh adds a delayed refresh signal after 5 seconds, guarded by
 * the loading flag so that only one delay runs at a time.
 */
package com.minevo.doudou.avroom.presenter;

import com.orhanobut.logger.Logger;
import com.minevo.doudou.avroom.view.IHomePartyUserListView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.room.model.HomePartyUserListModel;
import com.minevo.xchat_android_library.base.PresenterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePartyUserListPresenter extends BaseMvpPresenter<IHomePartyUserListView> {

    private final HomePartyUserListModel model = new HomePartyUserListModel();
    /**
     * True while a delayed refresh is pending; scheduleRefresh sets it, and it is cleared when the
     * timer fires or fails.
     */
    private boolean loading;

    public void loadPageMembers(final int page, long roomId, List<OnlineChatMember> members) {
        // No scheduler is applied here, so view callbacks run on whatever thread the model's
        // stream emits on; errors go to the view with the failing page number.
        model.getPageMembers(page, roomId, members, true)
                .subscribe(mChatRoomMembers -> onPageLoaded(page, mChatRoomMembers), e -> onPageLoadError(page, e));
    }

    private void onPageLoaded(int page, List mChatRoomMembers) throws Exception {
        Logger.i("第%1d页成员人数:%2d", page, mChatRoomMembers.size());
        if (getMvpView() != null) {
            getMvpView().onPageMembersLoaded(mChatRoomMembers, page);
        }
    }

    private void onPageLoadError(int page, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Logger.i("第%d页成员人数失败:%s", page, throwable.getMessage());
        if (getMvpView() != null) {
            getMvpView().onPageMembersLoadFail(throwable.getMessage(), page);
        }
    }

    /**
     * 获取在线成员、坐麦成员时进行重新获取时延迟
     *
     * @param roomUid 房间Uid
     * @param members 当前以获取到的在线成员
     */
    public void scheduleRefresh(final String roomUid, final List<OnlineChatMember> members, int page) {
        // Calls made while a delay is pending are dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        Single.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((Long aLong) -> HomePartyUserListPresenter.this.onRefreshDelayDone(aLong)
                        , e -> HomePartyUserListPresenter.this.onRefreshError(e));
    }

    private void onRefreshDelayDone(Long aLong) throws Exception {
        loading = false;
        if (getMvpView() != null) {
            getMvpView().onDelayedRefresh();
        }
    }

    private void onRefreshError(Throwable e) throws Exception {
        loading = false;
    }

    /**
     * 当前麦位图产生变化
     *
     * @param account 变更麦位用户
     * @param up      true 为上麦，false为下麦
     */
    public void onMemberMicChanged(String account, boolean up, List<OnlineChatMember> members, int page) {
        // The model returns the updated list for a mic up or down change, and it is shown as the
        // given page.
        model.onMemberDownUpMic(account, up, members)
                .subscribe(mChatRoomMembers -> onMicMembersUpdated(page, mChatRoomMembers));
    }

    private void onMicMembersUpdated(int page, List mChatRoomMembers) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onPageMembersLoaded(mChatRoomMembers, page);
        }
    }

    /**
     * Same flow for a member gaining or losing manager status, with add choosing which.
     */
    public void onManagerUpdated(String account, List<OnlineChatMember> members, boolean add, int page) {
        model.onUpdateMemberManager(account, add, members)
                .subscribe(mChatRoomMembers -> onManagerListUpdated(page, mChatRoomMembers));
    }

    private void onManagerListUpdated(int page, List mChatRoomMembers) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onPageMembersLoaded(mChatRoomMembers, page);
        }
    }

}
