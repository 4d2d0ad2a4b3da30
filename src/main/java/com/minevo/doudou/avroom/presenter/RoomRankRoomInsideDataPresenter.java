/*
 * Loads one page of either the charm ranking or the contribution ranking of the current room for
 * the given period. It then shows the rows, an empty state or a network error. Both requests are
 * unwrapped by handleBeanData and bound to the presenter's destroy event.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomRankView2;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.model.RoomCharmModel;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * 房间内的贡献榜或魅力榜，subType 为 day、week、total。
 */
public class RoomRankRoomInsideDataPresenter extends BaseMvpPresenter<RoomRankView2> {

    public void loadData(boolean isCharm, String subType) {
        // Without a current room nothing is requested and the view is left as it is. The charm
        // request asks for page 1 with 50 rows for this room's uid; the contribution request asks
        // for page 1 with no size.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        (isCharm ? RoomCharmModel.get().getRoomCharmList(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), 1, 50, subType)
                : RoomContributeListModel.get().getSingleRoomRanking(1, subType))
                .compose(RxHelper.<RoomContributeDataInfo>handleBeanData())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(data -> {
                    if (getMvpView() == null) return;
                    getMvpView().hideStatus();
                    // Null and empty rankings both lead to the empty state.
                    if (CollectionUtils.isEmpty(data.getRankings())) getMvpView().showEmpty();
                    else getMvpView().showRankList(data.getRankings());
                }, e -> {
                    // Errors show only the network state; rows from an earlier load are not
                    // cleared here.
                    if (getMvpView() != null) getMvpView().showNetworkErr();
                });
    }
}
