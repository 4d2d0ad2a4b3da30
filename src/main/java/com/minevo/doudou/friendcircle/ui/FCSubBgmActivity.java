/*
 * Shows a paged list of background music for the target id passed in by `start` and returns one
 * downloaded track to the caller. Refreshing sets `page` to 1 and loading more increments it;
 * `loadBgmList` then fetches that page, and the list helper either replaces or appends the rows.
 * Tapping an item's child view starts a download and shows a progress dialog. The downloader
 * reports back through the `DownloadListener` callbacks. On success, the absolute file path is
 * returned under the "BgmFile" extra with `RESULT_OK` and the activity finishes.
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
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.friendcircle.media.BgmDownloader;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.adapter.SubBgmAdapter;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.xchat_android_core.friendscircle.FCBgmInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;

import java.io.File;
import java.util.List;

public class FCSubBgmActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , BgmDownloader.DownloadListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Created inline during the list helper's build, so it is the same adapter the helper drives.
     */
    private SubBgmAdapter bgmAdapter;
    private RecyclerViewHelper<FCBgmInfo> listHelper;
    private String targetId;
    /**
     * One-based page number of the request in flight; a value of 1 means the response replaces the
     * list instead of extending it.
     */
    private int page = 1;
    private final int pageSize = 20;


    /**
     * Launches for a result with request code 61731, so the caller's `onActivityResult` must match
     * that code to read the "BgmFile" path.
     */
    public static void start(Activity activity, String targetId) {
        Intent intent = new Intent(activity, FCSubBgmActivity.class);
        intent.putExtra("id", targetId);
        activity.startActivityForResult(intent, 61731);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_add_bgm);
        ButterKnife.bind(this);
        // Stops any voice still playing before this screen's list appears.
        VoicePlayer.stopPlay();
        tvTitle.setText("添加背景音乐");
        stvAction.setVisibility(View.GONE);
        targetId = getIntent().getStringExtra("id");
        listHelper = new RecyclerViewHelper.Builder<FCBgmInfo>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(bgmAdapter = new SubBgmAdapter())
                .setPageSize(pageSize)
                .setRefreshLayout(refreshLayout)
                .setRecyclerView(recyclerView)
                .build();
        // With no item animator, rows are redrawn in place when the data changes.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        bgmAdapter.setOnLoadMoreListener(this, recyclerView);
        bgmAdapter.setOnItemChildClickListener(this);
        // Triggers the first load of page 1 directly, without the user swiping.
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void loadBgmList() {

        // The subscription is tied to the activity lifecycle, so a response arriving after
        // destruction does not reach the list helper.
        FCModel.get().getBgmList(targetId, page, pageSize)
                .compose(bindToLifecycle())
                .subscribe(this::showBgmList, this::showLoadError);

    }

    private void showBgmList(List list) throws Exception {
        listHelper.updateData(list, page == 1);
    }

    /**
     * Undoes the increment made by `onLoadMoreRequested`, so the next load-more retries the same
     * page; e.g. a failed page 3 sets `page` back to 2, and the next request asks for 3 again.
     */
    private void showLoadError(Throwable throwable) throws Exception {
        listHelper.showLoadResult(page == 1);
        if (page > 1) {
            page--;
        }
    }


    /**
     * Butter Knife attaches this to the back view `iv_back`.
     */
    @OnClick
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBgmList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadBgmList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FCBgmInfo bgmInfo = (FCBgmInfo) bgmAdapter.getItem(position);

        // Items without a URL are ignored, and no dialog is shown for them.
        if (bgmInfo != null && !TextUtils.isEmpty(bgmInfo.getUrl())) {
            //开始下载
            String bgmName = bgmInfo.getUrl().substring(bgmInfo.getUrl().lastIndexOf("/"));

            BgmDownloader.getInstance().download(bgmInfo.getUrl(), a.b, bgmName, this);
            getDialogManager().showProgressDialog(this,"背景音乐下载中,请稍后...");

        }


    }

    @Override
    public void onDownloadStart() {

        LogUtil2.debug("onBefore");

    }

    /**
     * The download callback may arrive off the main thread, so the result and `finish()` are
     * posted to it.
     */
    @Override
    public void onDownloadSuccess(File file) {
        runOnUiThread(() -> returnBgmFile(file));
    }

    private void returnBgmFile(File file){
        Intent data = new Intent();
        data.putExtra("BgmFile", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDownloadProgress(float progress, long max) {
        LogUtil2.debug("progress=" + progress + "total=" + max);

    }

    /**
     * Dismisses the progress dialog shown on tap and stays on the list, so the user can pick
     * again.
     */
    @Override
    public void onDownloadFailed() {
        LogUtil2.error("onDownloadFailed");
        runOnUiThread(() -> {
            getDialogManager().dismissDialog();
            toast("背景音乐下载失败");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears the playback listener, so the player keeps no reference to a callback from
        // this screen.
        VoicePlayer.stopPlay();
        VoicePlayer.setPlaybackListener(null);
    }
}
