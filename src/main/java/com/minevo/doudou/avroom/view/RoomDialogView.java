/*
 * Pairs every settings callback with a second name, and each default forwards to the other. An
 * implementation must override at least one method of each pair it can receive. Otherwise the call
 * keeps bouncing between the two until the stack overflows.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;

import java.util.List;

/**
 * 房间设置（RoomSettingPresenter 的 view）。设置页和房间页用两套名字实现同一组回调，
 * 每对同义方法互相转交，实现其中一个即可。
 */
public interface RoomDialogView {

    default void onTabsLoaded(List<RoomSettingTabInfo> tabs) {
        onRoomSettingTabsLoaded(tabs);
    }

    default void onRoomSettingTabsLoaded(List<RoomSettingTabInfo> tabs) {
        onTabsLoaded(tabs);
    }

    default void onRoomInfoLoaded(RoomInfo roomInfo) {
        onRoomInfoSaved(roomInfo);
    }

    default void onRoomInfoSaved(RoomInfo roomInfo) {
        onRoomInfoLoaded(roomInfo);
    }

    default void onSaveSuccess(RoomInfo roomInfo) {
        onRoomInfoUpdated(roomInfo);
    }

    default void onRoomInfoUpdated(RoomInfo roomInfo) {
        onSaveSuccess(roomInfo);
    }

    default void onSaveError(String error) {
        onRoomInfoUpdateFailed(error);
    }

    default void onRoomInfoUpdateFailed(String error) {
        onSaveError(error);
    }

    /**
     * RoomSettingPresenter sends both tag load failures and room info load failures here.
     */
    default void showMessage(String message) {
        onRoomOperationFailed(message);
    }

    default void onRoomOperationFailed(String message) {
        showMessage(message);
    }
}
