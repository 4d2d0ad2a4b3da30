/*
 * Presenter for the main screen whose only action forwards to AvRoomModel's exitRoom2 with a null
 * argument.
 */
package com.minevo.doudou.home.presenter;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.home.view.RoomInfoView;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

/**
 * 主界面：关掉悬浮的房间头像时离开房间（离开后的收尾由房间事件 20 通知界面）。
 */
public class MainPresenter extends BaseMvpPresenter<RoomInfoView> {

    public void exitRoom() {
        AvRoomModel.get().exitRoom2(null);
    }
}
