/*
 * Presenter holding only paging state: pageIndex starts at 1, loadedCount at 0.
 */
package com.minevo.doudou.room.presenter;

import com.minevo.xchat_android_library.base.MvpPresenter;

/**
 * 新人推荐
 */
public class RoomNewUserListPresenter extends MvpPresenter<Object> {

    private int pageIndex = 1;
    private int loadedCount = 0;

}
