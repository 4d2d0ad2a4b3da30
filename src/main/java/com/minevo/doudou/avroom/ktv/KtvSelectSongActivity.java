/*
 * Song-picking screen with a two-column, paged grid of songs from KtvHotViewModel, a header count
 * of songs already chosen, and links to search and to the chosen-song list. The count starts from
 * the size of KtvMusicManager's music list, then updates from each MusicCountEvent on the main
 * thread. Tapping a song opens KtvSelectSongDialog only for users on the mic, and start() can
 * refuse to open the screen at all.
 */
package com.minevo.doudou.avroom.ktv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.TitleListBinding;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@FragmentLayout(layout = R.layout.activity_ktv_select_song)
public class KtvSelectSongActivity extends BaseBindingActivity<TitleListBinding> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseAdapter<MusicInfo> songAdapter;
    private KtvHotViewModel songHelper;

    public static void start(Context context, boolean isRoomOwner) {
        // Ignores a second call within 500 ms.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        // The on-mic check applies only when isRoomOwner is true. For example, a false flag with
        // the user off the mic still starts the activity.
        if (!roomDataManager.isOnMic(SessionUtils.getUid()) && isRoomOwner) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.showTipsDialog("提示", "只有麦上用户才可以点歌喔~~", false, null);
            return;
        }
        Intent intent = new Intent(context, KtvSelectSongActivity.class);
        context.startActivity(intent);
    }


    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        initTitleBar("点歌台");
        songHelper = new KtvHotViewModel(mBinding);
        mBinding.setViewModel(songHelper);
        mBinding.setClickListener(this);
        songAdapter = new BaseAdapter<>(R.layout.list_item_ktv_select, 3);
        songAdapter.setOnLoadMoreListener(this, mBinding.listView);
        // Pull-to-refresh is switched off; later pages arrive only through load-more.
        mBinding.refreshLayout.setEnabled(false);
        mBinding.listView.setLayoutManager(new GridLayoutManager(context, 2));
        mBinding.listView.setAdapter(songAdapter);
        // Loads the first page; onLoadMoreRequested fetches the ones after it.
        songHelper.loadData(this, false);
        songAdapter.setOnItemClickListener(this);
        mBinding.actionText.setText("已点" + KtvMusicManager.INSTANCE.getMusicList().size() + "首");
        // bindToLifecycle ends the subscription with the activity, and observeOn moves each count
        // update to the main thread before the label is changed.
        EventBus.get().toObservable(MusicCountEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<MusicCountEvent>) this::onMusicCountChanged);
    }

    private void onMusicCountChanged(MusicCountEvent event) throws Exception {
        mBinding.actionText.setText("已点" + event.getCount() + "首");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_search:
                KtvSearchSongActivity.start(context);
                break;
            case R.id.stv_ktv_song:
                KtvSongListActivity.start(context);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        songHelper.loadData(this, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        if (AvRoomDataManager.get().isOnMic(SessionUtils.getUid())) {
            // The item comes from the adapter passed to this callback, cast to MusicInfo.
            KtvSelectSongDialog.newInstance(context, (MusicInfo) adapter.getData().get(position)).showDialog();
        } else {
            getDialogManager().showTipsDialog("提示", "只有麦上用户才可以点歌喔~~", false, null);
        }

    }

}
