/*
 * Callbacks for the week-star rank. The gift infos, the rank lists and the viewer's own entries
 * share the same keys, the gift index, so values under one key belong together, and clearAll wipes
 * all of them.
 */
package com.minevo.doudou.avroom.view;

import android.util.SparseArray;

import com.minevo.doudou.base.IDataStatus;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;

import java.util.List;

/**
 * 周星榜（RoomRankWeekStarPresenter 的 view）：每个周星礼物一张榜，键为礼物序号 0..n-1。
 */
public interface RoomRankWeekStarView extends IDataStatus {

    void showGiftInfo(SparseArray<RoomRankWeekStarGiftInfo> gifts);

    void showRankLists(SparseArray<List<RoomRankItem>> lists);

    void setMineRankItems(SparseArray<RoomRankItem> mine);

    void clearAll();
}
