/*
 * Shows background-music groups in a refreshable list and returns a chosen track to the caller as
 * a local file path. onCreate stops the shared VoicePlayer, builds the pager and loads the group
 * list from FCModel, and swipe-to-refresh reloads it. Tapping use on a track starts a
 * BgmDownloader download with this activity as listener, and onDownloaded hands the file's
 * absolute path back under the BgmFile extra. Tapping view all opens FCSubBgmActivity for that
 * catalog. An OK result with request code 0xF123 is passed straight back to the caller.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.composeaudio.d.a;
import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.media.BgmDownloader;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.adapter.BgmAdapter;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_core.friendscircle.FCBgmInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.GroupBgm;

import java.io.File;
import java.util.List;

/**
 * 背景音乐列表页，下载选中的背景音乐后将文件路径返回
 */
public class FCAddBgmActivity extends com.minevo.doudou.base.BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BgmDownloader.DownloadListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    private BgmAdapter bgmAdapter;
    /**
     * Drives the list from GroupBgm data; updateData and showLoadResult are its only uses here.
     */
    private RecyclerViewHelper<GroupBgm> pager;

    /**
     * Launched for a result, so the caller receives the BgmFile path in onActivityResult under
     * request code 62851.
     */
    public static void start(Activity context) {
        Intent trend = new Intent(context, FCAddBgmActivity.class);
        context.startActivityForResult(trend, 62851);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);
        // Stops any voice still playing from an earlier screen before the music list is shown.
        VoicePlayer.stop();

        tvTitle.setText("添加背景音乐");
        stvAction.setVisibility(View.GONE);

        pager = new RecyclerViewHelper.Builder<GroupBgm>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(bgmAdapter = new BgmAdapter())
                .setPageSize(Integer.MAX_VALUE)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();

        refreshLayout.setOnRefreshListener(this::loadBgmList);
        bgmAdapter.setOnItemChildClickListener(this);

        loadBgmList();
    }

    @SuppressLint("CheckResult")
    private void loadBgmList() {
        // bindToLifecycle ends the subscription with the activity, so callbacks don't reach a
        // finished screen.
        FCModel.get().getGroupBgmList()
                .compose(bindToLifecycle())
                .subscribe(this::showBgmList, this::showLoadError);
    }

    private void showBgmList(List<GroupBgm> bgms) throws Exception {
        // true marks this as a first-page load, the same meaning FCAttentionActivity gives this
        // argument with page == 1.
        pager.updateData(bgms, true);
    }

    private void showLoadError(Throwable throwable) throws Exception {
        // Reports the failure as a first-page result, since this list has no other page.
        pager.showLoadResult(true);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_view_all:    // item中的更多
                // Any failure here, such as a non-GroupBgm item or a missing catalog, is swallowed
                // and the tap does nothing.
                try {
                    GroupBgm groupBgm = (GroupBgm) bgmAdapter.getItem(position);
                    FCSubBgmActivity.start(this, groupBgm.getCatalog().getId());
                } catch (Exception ignored) {
                }
                break;
            case R.id.stv_use:    // item中的使用
                // Reads from the adapter that raised the event rather than from bgmAdapter, whose
                // items are GroupBgm; the cast needs that adapter to hold FCBgmInfo items.
                FCBgmInfo bgmInfo = (FCBgmInfo) adapter.getItem(position);
                // A missing item or an empty URL leaves nothing to download, so no download starts
                // and no dialog is shown.
                if (bgmInfo == null || TextUtils.isEmpty(bgmInfo.getUrl()))
                    return;
                // Keeps the last path segment with its leading slash, e.g. x/y/song.mp3 gives
                // /song.mp3.
                String fileName = bgmInfo.getUrl().substring(bgmInfo.getUrl().lastIndexOf("/"));
                BgmDownloader.getInstance().download(bgmInfo.getUrl(), a.b, fileName, this);
                // The dialog is dismissed only in onDownloadFailed; on success the activity
                // finishes instead.
                getDialogManager().showProgressDialog(this, "背景音乐下载中,请稍后...");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 0xF123 is forwarded unchanged to this screen's caller,
        // and this screen closes.
        if (requestCode == 0xF123 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 下载完成后调此方法，将背景音乐的文件返回去
     *
     * @param file 下载的背景音乐
     */
    @Override
    public void onDownloaded(File file) {
        // setResult and finish are posted to the UI thread, whatever thread the downloader calls
        // back on.
        runOnUiThread(() -> returnBgmFile(file));
    }

    private void returnBgmFile(File file) {
        Intent intent = new Intent();
        // The caller reads the absolute path from the BgmFile extra.
        intent.putExtra("BgmFile", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the shared VoicePlayer from keeping a reference to this
        // destroyed activity.
        VoicePlayer.stop();
        VoicePlayer.setPlaybackListener(null);
    }

    /**
     * Start and progress events are ignored; only the progress dialog shows that a download is
     * running.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(float progress, long downloadSpeed) {

    }

    @Override
    public void onDownloadFailed() {
        // Posted to the UI thread because it dismisses the dialog and shows a toast.
        runOnUiThread(() -> {
            getDialogManager().dismissDialog();
            toast("背景音乐下载失败");
        });
    }
}
