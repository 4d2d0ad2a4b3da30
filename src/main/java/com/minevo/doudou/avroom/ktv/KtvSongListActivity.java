/*
 * Shows the songs chosen in the room as a pull-to-refresh list; each row has a delete button and a
 * move-to-top button. KtvRoomMusicViewModel loads the list and keeps the selected count. Each
 * button first calls KtvMusicManager. Only after that call succeeds does the code change the local
 * list, build a chat room message about the change and add it to the local message list. Any
 * KtvEvent other than type 11 reloads the list, and connectivity changes swap the empty view.
 */
package com.minevo.doudou.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.databinding.KtvListBinding;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Collections;

@FragmentLayout(layout = R.layout.activity_ktv_song_list)
public class KtvSongListActivity extends BaseBindingActivity<KtvListBinding>
        implements SwipeRefreshLayout.OnRefreshListener {

    private BaseAdapter<MusicInfo> songAdapter;
    private KtvRoomMusicViewModel songListHelper;


    public static void start(Context context) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        Intent intent = new Intent(context, KtvSongListActivity.class);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        songListHelper = new KtvRoomMusicViewModel(mBinding);
        mBinding.setViewModel(songListHelper);
        mBinding.setClickListener(this);
        // The two ids passed here are the row buttons that onSongChildClick switches on.
        songAdapter = new KtvSongListAdapter(R.layout.list_item_ktv_song, 3, new int[]{R.id.stv_delete, R.id.stv_top});
        // Empty view of kind 2; connectiveWifi restores this kind after a lost connection.
        View emptyView = KtvHelper.createEmptyView(context, 2);
        songAdapter.setEmptyView(emptyView);
        mBinding.refreshLayout.setOnRefreshListener(this);
        mBinding.listView.setLayoutManager(new LinearLayoutManager(context));
        mBinding.listView.setAdapter(songAdapter);
        songListHelper.loadData(this, false);
        songAdapter.setOnItemChildClickListener(this::onSongChildClick);
        // bindUntilEvent drops the subscription at DESTROY, the same bound used for the delete and
        // top requests.
        EventBus.get().toObservable(KtvEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .filter((Predicate<KtvEvent>) KtvSongListActivity::isOtherKtvEvent)
                .subscribe((Consumer<KtvEvent>) this::onKtvEvent);
    }

    private void onSongChildClick(BaseQuickAdapter adapter, View view, int position) {
        MusicInfo musicInfo = (MusicInfo) adapter.getItem(position);
        // A missing item ends the click before any request is sent.
        if (musicInfo == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.stv_delete:
                // The row is removed only in the success callback. A failure shows the error
                // message as a toast and leaves the list as it is.
                KtvMusicManager.INSTANCE.deleteUserChooseMusic(musicInfo)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> removeSong(adapter, position, musicInfo, s), KtvSongListActivity::showDeleteError);
                break;
            case R.id.stv_top:
                KtvMusicManager.INSTANCE.popMusic(musicInfo)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> moveSongToTop(position, adapter, musicInfo, s), KtvSongListActivity::showTopError);
                break;
        }
    }


    private static void moveSongToTop(int position, BaseQuickAdapter adapter, MusicInfo musicInfo, String s) throws Exception {
        // Moves the item up by adjacent swaps that stop at index 1, leaving index 0 in place.
        // Example: position 4 swaps 4 with 3, then 3 with 2, then 2 with 1, so the item ends at
        // index 1 and the rows it passed each shift down one.
        for (int i = position; i > 1; i--) {
            Collections.swap(adapter.getData(), i, i - 1);
        }
        // Several rows moved, so the whole list is redrawn rather than one item.
        adapter.notifyDataSetChanged();
        // A message of kind 275 is built for the moved song, and sendTopMessage adds it to the
        // local message list.
        KtvHelper.sendMusicInfoMessage(275, musicInfo).subscribe(KtvSongListActivity::sendTopMessage);
    }

    private static void sendTopMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    private static void showTopError(Throwable e) throws Exception {
        ToastUtils.show(e.getMessage());
    }

    private void removeSong(BaseQuickAdapter adapter, int position, MusicInfo musicInfo, String s) throws Exception {
        // Removes the row at the clicked position, then sets the view model's count from the
        // adapter's new item count.
        adapter.remove(position);
        songListHelper.selectedCount.set(adapter.getItemCount());
        // A message of kind 272 is built for the deleted song and added to the local message list.
        KtvHelper.sendMusicInfoMessage(272, musicInfo).subscribe(KtvSongListActivity::sendDeleteMessage);
    }

    private static void sendDeleteMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    private static void showDeleteError(Throwable e) throws Exception {
        ToastUtils.show(e.getMessage());
    }

    private static boolean isOtherKtvEvent(KtvEvent event) throws Exception {
        // Every type except 11 passes, and each one triggers a reload.
        return event.getType() != 11;
    }

    private void onKtvEvent(KtvEvent event) throws Exception {
        onRefresh();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_choose_song:
                // Passes true, so KtvSelectSongActivity.start turns away users who are not on the
                // mic.
                KtvSelectSongActivity.start(this, true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with the same non-load-more call that init makes.
        songListHelper.loadData(this, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The connectivity callbacks check songAdapter
        // because it is set only in init.
        ConnectiveChangedReceiver.get().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectiveChangedReceiver.get().unregister(this);
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        if (songAdapter != null) {
            View emptyView = KtvHelper.createEmptyView(context, 1);
            songAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void connectiveMobileData() {
        // Mobile data is handled exactly like wifi.
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (songAdapter != null) {
            // Restores the empty view of kind 2 that init installs.
            View emptyView = KtvHelper.createEmptyView(context, 2);
            songAdapter.setEmptyView(emptyView);
        }
    }
}
