package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.base.BaseFragment;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * AVRoomActivity 里显示的房间页。
 */
public abstract class RoomBaseFragment extends BaseFragment {

    /** 房间里的活动入口 */
    public abstract void showActionDialogs(List<ActionDialogInfo> dialogs);

    /** 房间状态（在线人数）变了 */
    public void onStatusChanged(int state) {
    }
}
