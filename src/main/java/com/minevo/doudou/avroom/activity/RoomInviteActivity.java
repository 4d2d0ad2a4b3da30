/*
 * Lets the user pick someone to put on a mic seat, returning result code 100 with the chosen
 * account and the seat position this screen was started with. Members of the current room are
 * loaded page by page through the presenter as the list reaches its bottom, with the loading flag
 * keeping one request in flight. A pick from InviteSearchActivity comes back through
 * onActivityResult and is returned the same way.
 */
package com.minevo.doudou.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.InviteMemberAdapter;
import com.minevo.doudou.avroom.presenter.RoomInvitePresenter;
import com.minevo.doudou.avroom.view.IRoomInviteView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.search.InviteSearchActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.List;

/**
 * 抱人上麦：从房间里不在麦上的人中选一个（也可以搜索），以结果码 100 带回 account 和 position。
 */
@PresenterBinding(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<IRoomInviteView, RoomInvitePresenter> implements IRoomInviteView {
    private InviteMemberAdapter adapter;
    private int position;
    private int page = 1;
    private boolean loading;

    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer.MIN_VALUE marks a missing extra and is passed back unchanged in the result.
        position = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setId(R.id.title_bar);
        content.addView(titleBar);
        TextView search = new TextView(this);
        search.setText("搜索用户");
        search.setGravity(Gravity.CENTER);
        search.setPadding(0, 24, 0, 24);
        search.setOnClickListener(v -> InviteSearchActivity.start(this));
        content.addView(search);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        initTitleBar("抱TA上麦");
        adapter = new InviteMemberAdapter(this, this::invite);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down once the list cannot scroll further, e.g. when
                // the last row is fully shown.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) load();
            }
        });
        load();
    }

    private void load() {
        // Skipped while a page is in flight or when there is no current room; in the latter case
        // loading stays false, so a later scroll can try again.
        if (loading || AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        loading = true;
        getMvpPresenter().loadInviteMembers(page, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
    }

    private void invite(ChatRoomMember member) {
        // Members already on a mic are refused with a toast and the screen stays open.
        if (AvRoomDataManager.get().isOnMic(member.getAccount())) {
            toast("该用户已经在麦上了!");
            return;
        }
        finishWith(member.getAccount());
    }

    private void finishWith(String account) {
        Intent data = new Intent();
        data.putExtra("account", account);
        data.putExtra("position", position);
        setResult(100, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 200 and result code 100 that carries data is forwarded,
        // together with this screen's own position.
        if (requestCode == 200 && resultCode == 100 && data != null) finishWith(data.getStringExtra("account"));
    }

    @Override
    public void showInviteMembers(List<ChatRoomMember> members, int page) {
        loading = false;
        // An empty page leaves page unchanged, so the next scroll to the bottom asks for the same
        // page again; only an empty first page is reported.
        if (members.isEmpty()) {
            if (page == 1) toast("房间里没有可以抱上麦的人");
            return;
        }
        adapter.addMembers(members);
        this.page = page + 1;
    }

    @Override
    public void showInviteMembersFail(String error, int page) {
        // Clearing the flag lets the next scroll retry the failed page, since page was not
        // advanced.
        loading = false;
        toast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.unsubscribe();
    }
}
