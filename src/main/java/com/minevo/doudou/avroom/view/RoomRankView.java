/*
 * Half-hour rank view. On success it receives the rows and this room's own entry; on an error it
 * gets resetRank before the error state.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.doudou.base.IDataStatus;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.util.List;

/**
 * 半小时榜（RoomRankHalfHourPresenter 的 view）：榜单和本房间的名次。
 */
public interface RoomRankView extends IDataStatus {

    void showMineRank(RoomRankItem mine);

    void showRankList(List<RoomRankItem> list);

    void resetRank();
}
