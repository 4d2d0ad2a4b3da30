/*
 * Declares the mic-seat screen callbacks twice. The abstract methods are what the screen
 * implements; the default methods carry the names the presenter calls, and each forwards its
 * arguments unchanged to one abstract method. An implementation only writes the abstract set;
 * overriding a default name bypasses that forwarding.
 */
package com.minevo.doudou.avroom.view;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.widget.OperationItem;

import java.util.List;

/**
 * 房间麦序界面（HomePartyPresenter 的 view）。presenter 用的名字以默认方法转给界面实现的同义方法。
 */
public interface AvRoomView2 {

    /** 房主或管理员点空麦位：抱人上麦、闭麦、锁坑、移到此座位 */
    void showMicMenu(RoomMicInfo micInfo, int position, long micMemberUid);

    /** KTV 模式下换麦前确认（会删掉已点的歌） */
    void confirmKtvSendToMic(int position, String targetUid, boolean ignore, RoomInfo roomInfo);

    /** 能量瓶开着时换麦前确认 */
    void confirmDragonBottle(int position, String targetUid, boolean ignore, RoomInfo roomInfo);

    /** 显示魅力值时换麦（必要时先确认） */
    void sendToMic(int position, String targetUid, boolean ignore, RoomInfo roomInfo);

    /** 点麦上用户时可用的操作，按编号放好 */
    SparseArray<OperationItem> buildMicMenu(int position, ChatRoomMember member, RoomInfo roomInfo);

    /**
     * Shows the operation list for the user given by account; reached through showMicMenuDialog.
     */
    void showOperationDialog(List<OperationItem> items, String account);

    /**
     * Reached through showUserInfoDialog, so tapping a user's info opens the gift flow for that
     * member.
     */
    void showGiftForMember(ChatRoomMember member);

    /**
     * Called through onDownMicSuccess.
     */
    void onKickedFromMic();

    /**
     * Called through onMicQueueRefreshed.
     */
    void refreshMicAdapter();

    /**
     * Called through onSendTextSuccess after a message is sent.
     */
    void clearInputText();

    default void showMicOperateDialog(RoomMicInfo micInfo, int position, long micMemberUid) {
        showMicMenu(micInfo, position, micMemberUid);
    }

    default void onKtvOwnerChangeMic(int position, String targetUid, boolean ignore, RoomInfo roomInfo) {
        confirmKtvSendToMic(position, targetUid, ignore, roomInfo);
    }

    default void onDragonChangeMic(int position, String targetUid, boolean ignore, RoomInfo roomInfo) {
        confirmDragonBottle(position, targetUid, ignore, roomInfo);
    }

    default void onGiftValueOwnerChangeMic(int position, String targetUid, boolean ignore, RoomInfo roomInfo) {
        sendToMic(position, targetUid, ignore, roomInfo);
    }

    default SparseArray<OperationItem> getMicMenuItems(int position, ChatRoomMember member, RoomInfo roomInfo) {
        return buildMicMenu(position, member, roomInfo);
    }

    default void showMicMenuDialog(List<OperationItem> items, String account) {
        showOperationDialog(items, account);
    }

    default void showUserInfoDialog(ChatRoomMember member) {
        showGiftForMember(member);
    }

    default void onDownMicSuccess() {
        onKickedFromMic();
    }

    default void onMicQueueRefreshed() {
        refreshMicAdapter();
    }

    default void onSendTextSuccess() {
        clearInputText();
    }
}
