/*
 * Shared MVP view that receives loaded room info, which may be null, for display.
 */
package com.minevo.doudou.home.view;

import android.support.annotation.Nullable;

import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.base.MvpView;

/**
 * 获取房间信息的公共view封装
 *
 */
public interface RoomInfoView extends MvpView {

    void showRoomInfo(@Nullable RoomInfo roomInfo);

}
