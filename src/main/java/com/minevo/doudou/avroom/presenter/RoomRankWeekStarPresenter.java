/*
 * Requests the week star ranking and regroups it into three sparse arrays keyed by gift index.
 * This lets the view look up a gift, its ranking list and the user's own entry by the same key.
 * The view then receives, in order: status hidden, gifts, lists, mine.
 */
package com.minevo.doudou.avroom.presenter;

import android.util.SparseArray;

import com.minevo.doudou.avroom.view.RoomRankWeekStarView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_library.base.PresenterEvent;

import java.util.List;

/**
 * 周星榜：本周的几个周星礼物，每个礼物收得最多的人，以及自己在每张榜上的名次。
 */
public class RoomRankWeekStarPresenter extends BaseMvpPresenter<RoomRankWeekStarView> {

    public void loadData() {
        RoomContributeListModel.get().getWeekStarRank()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(rank -> {
                    if (getMvpView() == null) return;
                    SparseArray<RoomRankWeekStarGiftInfo> gifts = new SparseArray<>();
                    SparseArray<List<RoomRankItem>> lists = new SparseArray<>();
                    SparseArray<RoomRankItem> mine = new SparseArray<>();
                    // Keys run from 0 to n-1, where n is the gift count, and lists and mine must
                    // each hold at least n entries matched by position. For example, two gifts
                    // give keys 0 and 1 in all three arrays.
                    for (int i = 0; i < rank.getGifts().size(); i++) {
                        gifts.put(i, rank.getGifts().get(i));
                        lists.put(i, rank.getLists().get(i));
                        mine.put(i, rank.getMine().get(i));
                    }
                    getMvpView().hideStatus();
                    getMvpView().showGiftInfo(gifts);
                    getMvpView().showRankLists(lists);
                    getMvpView().setMineRankItems(mine);
                }, e -> {
                    if (getMvpView() == null) return;
                    // Everything is cleared before the error is shown.
                    getMvpView().clearAll();
                    getMvpView().showNetworkErr();
                });
    }
}
