/*
 * Requests the half-hour ranking for the current room and hands the first list and the first
 * own-room entry to the view. The request is dropped when the presenter is destroyed, and both
 * callbacks skip their work once the view is detached.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomRankView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_library.base.PresenterEvent;

/**
 * 半小时榜：各房间最近半小时收到的礼物，以及当前房间的名次。
 */
public class RoomRankHalfHourPresenter extends BaseMvpPresenter<RoomRankView> {

    public void loadData() {
        // With no current room, the request is made with uid 0.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        RoomContributeListModel.get().getHalfHourRank(roomUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(rank -> {
                    if (getMvpView() == null) return;
                    getMvpView().hideStatus();
                    // Only the first entries of lists and mine are used, so both must be
                    // non-empty.
                    getMvpView().showRankList(rank.getLists().get(0));
                    getMvpView().showMineRank(rank.getMine().get(0));
                }, e -> {
                    if (getMvpView() == null) return;
                    // Old rows are cleared before the error state is shown.
                    getMvpView().resetRank();
                    getMvpView().showNetworkErr();
                });
    }
}
