/*
 * Shows a paged feed of works from followed users, with likes, comments, sharing, reporting and
 * voice playback. Pages come from FCModel.getWorksFollows using page and pageSize. A refresh
 * resets page to 1, load-more increments it, and a failed load decrements it again. An empty first
 * page hides the list and shows FCAttentionEmptyFragment instead. A row tap sets selectedWork,
 * which the share dialog callbacks and onActivityResult read later. Playback goes through the
 * shared VoicePlayer, and playingWork and playingPosition track the row shown as playing.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.adapter.FCAttentionAdapter;
import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FCAttentionActivity extends com.minevo.doudou.base.BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        PlaybackListener,
        ShareDialog.ShareListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;

    /**
     * 1-based page of the current request; showLoadError keeps it in step when a load fails.
     */
    private int page = 1;
    private final int pageSize = 20;
    private FCAttentionAdapter adapter;

    private RecyclerViewHelper<WorksInfo> pager;
    private FCAttentionEmptyFragment emptyFragment;

    /**
     * playingWork is the row last started; selectedWork is the row last tapped, read by share,
     * report and in-app share.
     */
    @Nullable
    private WorksInfo playingWork, selectedWork;
    /**
     * -1 means no row is shown as playing.
     */
    private int playingPosition = -1;
    private ShareDialog shareDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FCAttentionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_attention);
        StatusBarUtil.StatusBarLightMode(this, false);
        ButterKnife.bind(this);
        VoicePlayer.stop();

        tvTitle.setText("我的关注");
        stvAction.setVisibility(View.GONE);

        pager = new RecyclerViewHelper.Builder<WorksInfo>()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefresh)
                .setPageSize(pageSize)
                .setLayoutManager(new LinearLayoutManager(this))
                .setAdapter(adapter = new FCAttentionAdapter())
                .build();

        // With no item animator, notifyItemChanged rebinds rows without the default change
        // animation.
        recyclerView.setItemAnimator(null);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(this);

        // onRefresh loads page 1 and also resets playback.
        onRefresh();
    }

    @SuppressLint("CheckResult")
    private void loadWorks() {
        FCModel.get().getWorksFollows(page, pageSize)
                .compose(bindToLifecycle())
                .subscribe(this::showWorks, this::showLoadError);
    }

    private void showWorks(List<WorksInfo> works) throws Exception {
        // Only an empty first page counts as having no follows; an empty later page goes to the
        // pager as usual.
        if (page == 1 && works.isEmpty()) {
            swipeRefresh.setVisibility(View.GONE);
            // Adds the empty fragment only once; later empty refreshes ask the existing fragment
            // to reload its recommended users.
            if (emptyFragment == null) {
                // commitAllowingStateLoss lets the transaction proceed even if data arrives after
                // the activity's state was saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, emptyFragment = FCAttentionEmptyFragment.newInstance(), FCAttentionEmptyFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                emptyFragment.loadRecommendUsers();
            }
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            // page == 1 tells the pager to replace the list rather than append to it.
            pager.updateData(works, page == 1);
            // Data has arrived, so the empty view is removed and the field is cleared, letting a
            // later empty page add a fresh fragment.
            if (emptyFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(emptyFragment)
                        .commitAllowingStateLoss();
                emptyFragment = null;
            }
        }
    }

    private void showLoadError(Throwable throwable) throws Exception {
        pager.showLoadResult(page == 1);
        // Undoes the increment from onLoadMoreRequested: if page 3 fails, page goes back to 2 and
        // the next load-more asks for 3 again.
        if (page > 1) page--;
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadWorks();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadWorks();
        // A refresh stops playback, and the activity stops receiving player callbacks.
        VoicePlayer.stop();
        VoicePlayer.setPlaybackListener(null);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the feed adapter field; a null item ignores the tap.
        WorksInfo work = this.adapter.getItem(position);
        if (work == null) return;
        // Remembered for the share dialog callbacks and onActivityResult, which run after this
        // method returns.
        selectedWork = work;
        switch (view.getId()) {
            case R.id.tv_comment_count:    // 评论
                FCCommentActivity.start(this, work);
                break;
            case R.id.tv_share_count:    // 分享作品
                shareDialog = new ShareDialog(this);
                // The report option is offered only on other users' works.
                if (work.getUid() == AuthModel.get().getCurrentUid())
                    shareDialog.setReportable(false);
                else
                    shareDialog.setReportable(true);
                shareDialog.setShareListener(this);
                shareDialog.show();
                break;
            case R.id.iv_like:    // 点赞
                ImageView imgLike = (ImageView) view;
                // The count view lookup can return null, so its text update is guarded.
                TextView tvLikeCount = (TextView) this.adapter.getViewByPosition(position, R.id.tv_like_count);

                // Updates the UI before the server call: a liked work with 5 likes plays the
                // cancel animation and shows 4, and an unliked work with 5 shows 6.
                if (work.isLike()) {
                    imgLike.setImageResource(R.drawable.anim_cancel_like_gray);
                    work.setLikeCount(work.getLikeCount() - 1);
                } else {
                    imgLike.setImageResource(R.drawable.anim_like_click_gray);
                    work.setLikeCount(work.getLikeCount() + 1);
                }
                work.setLike(!work.isLike());
                // A count of zero shows the placeholder label instead of 0.
                if (tvLikeCount != null)
                    tvLikeCount.setText(work.getLikeCount() == 0 ? "点赞" : String.valueOf(work.getLikeCount()));

                AnimationDrawable drawable = (AnimationDrawable) imgLike.getDrawable();
                // Stopping first restarts the animation from its first frame; the cast assumes
                // both drawables are animation lists.
                drawable.stop();
                drawable.start();

                // Disables the button for one second to space out repeat taps. The like request's
                // result is not observed, so the local toggle stands whatever the server returns.
                imgLike.setEnabled(false);
                FCModel.get().worksLike(work.getId()).subscribe();
                // The delayed action captures only the view, not the activity.
                imgLike.postDelayed(() -> enableView(imgLike), 1000);
                break;
            case R.id.iv_avatar:    // 头像
                UserProfileLauncher.openUserInfo(this, work.getUid());
                break;
            case R.id.iv_find_him:    // 找TA
                AVRoomActivity.start(this, work.getUserInRoomUid());
                break;
            case R.id.iv_cover:   // 声音播放
                // Tapping the row that is playing stops it; a tap on any other row moves playback
                // to that row.
                if (playingPosition == position && work.isPlaying()) {
                    work.setPlaying(false);
                    VoicePlayer.stop();
                    // playingWork stays set, but stopPlayback now skips it because playingPosition
                    // is -1.
                    this.adapter.stopTimer();
                    this.adapter.notifyItemChanged(position);
                    playingPosition = -1;
                } else {
                    // Clears the previous row's playing flag and redraws that row before this row
                    // takes over.
                    stopPlayback();
                    playingWork = work;
                    playingPosition = position;
                    work.setPlaying(true);
                    // Start time in milliseconds, stored on the work for its row.
                    work.setPlayTime(System.currentTimeMillis());
                    VoicePlayer.setDataSource(work.getUrl());
                    // Registered before play, so player callbacks, including stopPlayback, reach
                    // this activity.
                    VoicePlayer.setPlaybackListener(this);
                    VoicePlayer.play();
                    this.adapter.notifyItemChanged(position);
                }
                break;
        }
    }

    private static void enableView(ImageView view) {
        view.setEnabled(true);
    }

    /**
     * Resets the playing row's flag and redraws it only once, guarded by playingPosition. It does
     * not stop VoicePlayer itself, and it also serves as the PlaybackListener callback.
     */
    @Override
    public void stopPlayback() {
        if (playingWork != null && playingWork.isPlaying() && playingPosition != -1) {
            playingWork.setPlaying(false);
            this.adapter.notifyItemChanged(playingPosition);
            playingPosition = -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the audio, detaches the listener, then resets the row flag.
        VoicePlayer.stop();
        VoicePlayer.setPlaybackListener(null);
        stopPlayback();
    }

    @Override
    public void onInAppShare() {
        // Closes the share dialog before opening the friend picker.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startForShareResult(this);
    }

    @Override
    public void onReport() {
        // With no row tapped yet there is nothing to report.
        if (selectedWork == null) return;
        // Opens the web report page for the work author's uid.
        CommonWebViewActivity.startWithUrl(this, UriProvider.JAVA_WEB_URL + "/pimento/modules/report/index.html?reportUid=" + selectedWork.getUid());
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        if (selectedWork == null) return;
        // Shares the selected work's id, cover and text to the chosen platform, then toasts the
        // returned status string or the error message.
        ShareModel.get().shareVoice(platform,
                selectedWork.getId(), selectedWork.getCover(), selectedWork.getContent())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showMessage(s);
                    }

                    private void showMessage(String shareStatus) {
                        ToastUtils.show(shareStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 104 sends anything, and it also needs selectedWork
        // to still be set.
        if (resultCode == RESULT_OK && requestCode == 104) {
            if (selectedWork == null)
                return;
            String sessionId = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            // The session type defaults to 1 when the extra is absent.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, sessionId, selectedWork);
        }
    }
}
