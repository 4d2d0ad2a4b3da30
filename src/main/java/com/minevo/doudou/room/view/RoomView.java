/*
 * Contract RoomPresenter drives: wait dialog on and off, and entering a room by uid.
 */
package com.minevo.doudou.room.view;

import com.minevo.xchat_android_library.base.MvpView;

public interface RoomView extends MvpView {
    void showWaitDialog(String hit);

    void dismissWaitDialog();

    void enterRoom(long roomUid);
}
