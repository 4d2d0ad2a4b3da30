/*
 * Shows a room member list of the kind given by type(), loaded through the bound presenter, and
 * lets the user remove an entry after a confirmation. type, title and removeConfirm are the only
 * hooks; the manager list subclass swaps them and reuses the layout, adapter and callbacks.
 * Removal goes through markBlack with false, and the row is dropped only when the presenter
 * reports success.
 */
package com.minevo.doudou.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomBlackAdapter;
import com.minevo.doudou.avroom.presenter.RoomBlackPresenter;
import com.minevo.doudou.avroom.view.IRoomBlackView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.xchat_android_core.room.model.RoomBaseModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.List;

/**
 * 房间黑名单：列出被拉黑的人，房主或管理员可以移出黑名单。
 */
@PresenterBinding(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<IRoomBlackView, RoomBlackPresenter> implements IRoomBlackView {
    /** UserItemBinding 的 userInfo 变量 */
    private static final int USER_INFO_VARIABLE = 1;
    private RoomBlackAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    /** 名单类型，见 RoomBaseModel */
    protected int type() {
        return RoomBaseModel.BLACK;
    }

    protected String title() {
        return "黑名单";
    }

    protected String removeConfirm(UserInfo user) {
        return "是否将" + user.getNick() + "移出黑名单？";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setId(R.id.title_bar);
        content.addView(titleBar);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        initTitleBar(title());
        adapter = new RoomBlackAdapter(R.layout.list_item_room_black, USER_INFO_VARIABLE);
        // The list type is sent as a string, and the false flag asks to unmark the user rather
        // than mark them.
        adapter.setListener(user -> getDialogManager().showOkCancelDialog(removeConfirm(user), true,
                () -> getMvpPresenter().markBlack(user.getUid(), String.valueOf(type()), false)));
        list.setAdapter(adapter);
        getMvpPresenter().loadBlackList(type());
    }

    @Override
    public void showBlackList(List<UserInfo> users) {
        adapter.setNewData(users);
        // An empty list still replaces the old rows before the toast, e.g. 暂无黑名单.
        if (users.isEmpty()) toast("暂无" + title());
    }

    @Override
    public void showBlackListError() {
        // Only a toast; rows from an earlier load stay on screen.
        toast("获取" + title() + "失败");
    }

    @Override
    public void onMarkBlackSuccess(ChatRoomMember member, boolean mark) {
        List<?> users = adapter.getData();
        // Walks backwards so removing row i does not shift the rows not yet checked; every row
        // whose uid as a string equals the member's account is removed, duplicates included.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (String.valueOf(((UserInfo) users.get(i)).getUid()).equals(member.getAccount())) adapter.remove(i);
        }
        toast("操作成功");
    }

    @Override
    public void onMarkBlackFail(int code, String error, boolean mark) {
        // The list is left as it was, so the user can try again.
        toast("操作失败，请重试");
    }
}
