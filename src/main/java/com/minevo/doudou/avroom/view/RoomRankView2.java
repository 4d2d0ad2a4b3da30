/*
 * Presenter-facing callbacks for one in-room rank page: a filled list, an empty state, or one of
 * the IDataStatus states.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.doudou.base.IDataStatus;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.util.List;

/**
 * 房间内贡献榜 / 魅力榜的一页（RoomRankRoomInsideDataPresenter 的 view）。
 */
public interface RoomRankView2 extends IDataStatus {

    void showRankList(List<RoomRankItem> list);

    void showEmpty();
}
