/*
 * Declares the enter and exit room callbacks twice: abstract methods that the screen implements,
 * and default presenter-side names that forward one to one. The pairing does not follow the names.
 * exitRoomSuccess reaches onRoomInfoLoaded, requestRoomInfoSuccess reaches onRoomEntered, and
 * showActionDialogFail reaches onNotice.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * 进出房间的界面（AvRoomPresenter 的 view）。presenter 用的名字以默认方法转给界面实现的同义方法。
 */
public interface IAvRoomView {

    /** 拿到房间信息：有密码先输密码，再进房 */
    void onRoomEntered(RoomInfo roomInfo);

    /**
     * Reached through requestRoomInfoFail with the error text.
     */
    void onEnterFailed(String message);

    /** 进入聊天室成功 */
    void onRoomReloaded();

    /**
     * Reached through enterRoomFail with the code and text unchanged.
     */
    void onEnterError(int code, String message);

    /** 房间不存在或已关闭 */
    void onRoomClosed();

    /** 被房间拉黑，不能进入 */
    void onKickedOut();

    /** 离开了房间 */
    void onRoomInfoLoaded(RoomInfo roomInfo);

    /**
     * Reached through showActionDialog.
     */
    void onActionDialogs(List<ActionDialogInfo> dialogs);

    void onNotice(String message);

    /** 在线人数变了 */
    void onStatusChanged(int onlineNumber);

    default void requestRoomInfoSuccess(RoomInfo roomInfo) {
        onRoomEntered(roomInfo);
    }

    default void requestRoomInfoFail(String error) {
        onEnterFailed(error);
    }

    default void enterRoomSuccess() {
        onRoomReloaded();
    }

    default void enterRoomFail(int code, String error) {
        onEnterError(code, error);
    }

    default void showRoomNotFound() {
        onRoomClosed();
    }

    default void showEnterRoomRejected() {
        onKickedOut();
    }

    default void exitRoomSuccess(RoomInfo roomInfo) {
        onRoomInfoLoaded(roomInfo);
    }

    default void showActionDialog(List<ActionDialogInfo> dialogs) {
        onActionDialogs(dialogs);
    }

    default void showActionDialogFail(String error) {
        onNotice(error);
    }

    default void updateOnlineNumber(int onlineNumber) {
        onStatusChanged(onlineNumber);
    }
}
