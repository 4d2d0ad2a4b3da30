/*
 * Reuses the black list screen for room managers by overriding its three hooks, so loading and
 * removal go to the same presenter with RoomBaseModel.MANAGER instead of BLACK.
 */
package com.minevo.doudou.avroom.activity;

import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.avroom.presenter.RoomBlackPresenter;
import com.minevo.xchat_android_core.room.model.RoomBaseModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

/**
 * 房间管理员名单：房主可以取消管理员。
 */
@PresenterBinding(RoomBlackPresenter.class)
public class RoomManagerListActivity extends RoomBlackListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class));
    }

    @Override
    protected int type() {
        // This value reaches both loadBlackList and, as a string, markBlack.
        return RoomBaseModel.MANAGER;
    }

    @Override
    protected String title() {
        return "管理员";
    }

    @Override
    protected String removeConfirm(UserInfo user) {
        return "是否取消" + user.getNick() + "的管理员？";
    }
}
