/*
 * Shows one voice work on a page of a feed. It loads the work for its page position, binds the
 * cover, avatar, counts and like state to the views, and drives audio through the static
 * VoicePlayer while a rotating cover animation and a wave view run alongside. setUserVisibleHint
 * and onHiddenChanged both route into startPlayback and stopPlayback2, and the fragment registers
 * itself as VoicePlayer's callback to follow progress. On the root view, a single tap toggles
 * playback after a delay, while a quick second tap likes the work. The map
 * FCFragment.guideImageUrls, keyed by page position, remembers which work id each page shows.
 */
package com.minevo.doudou.friendcircle.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.friendcircle.helper.CoverAnimator;
import com.minevo.doudou.friendcircle.helper.DanmakuHelper;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.friendcircle.widget.FCWaveView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.friendscircle.CommentInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.rxjava.RetryWithDelay;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FCMainFragment extends BaseFragment
        implements PlaybackListener, ShareDialog.ShareListener {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_find_him)
    ImageView ivFindHim;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_like_anim)
    ImageView ivLikeAnim;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_like)
    ImageButton ivLike;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.iv_share)
    ImageButton ivShare;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_comment)
    ImageButton ivComment;
    @BindView(R.id.waveView)
    FCWaveView waveView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;

    protected ShareDialog shareDialog;

    /**
     * Null until a load finishes or a saved instance is restored; most actions check it first.
     */
    @Nullable
    protected WorksInfo worksInfo;

    Unbinder unbinder;

    private ObjectAnimator coverAnimator;
    /**
     * Last playback progress in milliseconds, written by onProgress; zero means nothing has been
     * recorded yet or the view was destroyed.
     */
    private int currentPosition;
    /**
     * Set when stopPlayback arrives while the play icon is showing, so that the next togglePlay
     * calls start() instead of resume().
     */
    private boolean playPending;
    private DanmakuHelper danmakuHelper;

    /**
     * Page index taken from the arguments; it stays -1 when no "position" argument was supplied.
     */
    private int position = -1;
    /**
     * True for 300 ms after every ACTION_UP, so an up arriving inside that window counts as a
     * second tap.
     */
    private boolean likeTapPending;

    /**
     * Held in a single field so removeCallbacks can cancel the earlier reset, which makes the 300
     * ms window count from the latest tap.
     */
    private Runnable resetTapRunnable = () -> resetLikePending();

    private void resetLikePending() {
        likeTapPending = false;
    }


    /**
     * Stores the page index under "position", the key that onInitArguments and restoreState read
     * back.
     */
    public static FCMainFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        FCMainFragment fragment = new FCMainFragment();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // Keeps the current value when the key is missing.
            position = bundle.getInt("position", position);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_main;
    }

    @Override
    public void initiate() {
        // Creates the cover animator and the danmaku helper before loadWorks, because bindWorks
        // may call startPlayback, which uses both of them.
        coverAnimator = CoverAnimator.createRotation(ivCover);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(Color.WHITE);
        danmakuHelper = new DanmakuHelper(danmakuView);
        loadWorks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The matching unregister is in onDestroyView, so each registration lasts for one view
        // lifetime.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reloads the work for the same position so the bound state is fetched again after a
        // login.
        loadWorks();
    }

    @SuppressLint("CheckResult")
    private void loadBarrage() {
        // Without a loaded work there is no id to ask comments for.
        if (worksInfo == null) {
            return;
        }
        FCModel.get().getBarrage(worksInfo.getId())
                .compose(bindToLifecycle())
                .subscribe(this::showComments);
    }

    /**
     * Each comment is paired with one tick of the interval, so a list of three comments shows them
     * at about 1 s, 2 s and 3 s. The stream ends when the list runs out, and a null or empty list
     * shows nothing.
     */
    @SuppressLint("CheckResult")
    public void showComments(List<CommentInfo> comments) {
        if (CollectionUtils.isEmpty(comments)) {
            return ;
        }

        // emit one comment per second
        Observable.zip(Observable.fromIterable(comments),
                Observable.interval(1, TimeUnit.SECONDS),
                (commentInfo, aLong) -> keepComment(commentInfo, aLong))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDanmaku);
    }

    /**
     * Zip combiner that drops the tick count and passes the comment on. observeOn then moves
     * delivery to the main thread before the danmaku view is touched.
     */
    private static CommentInfo keepComment(CommentInfo c, Long aLong) throws Exception {
        return c;
    }

    private void showDanmaku(CommentInfo c) throws Exception {
        danmakuHelper.addDanmaku(c.getAvatar(), c.getContent());
    }

    @SuppressLint("CheckResult")
    protected void loadWorks() {
        // An empty or missing id for this position fetches a random work. Otherwise the work
        // remembered for the page is fetched again, so a recreated page keeps showing the same
        // work.
        String id = FCFragment.guideImageUrls.get(position);
        Single<WorksInfo> worksInfoSingle = TextUtils.isEmpty(id) ? FCModel.get().worksRandom() :
                FCModel.get().worksGet(id);
        // bindToLifecycle ends the request together with the fragment's lifecycle. Errors that
        // remain after RetryWithDelay are shown by showError as a toast.
        worksInfoSingle.compose(bindToLifecycle())
                .retryWhen(new RetryWithDelay(5, 3000))
                .subscribe(this::onWorksLoaded, FCMainFragment::showError);
    }

    /**
     * After binding, the work's id is written back into guideImageUrls, so later loads for this
     * position reuse that work instead of picking a new random one.
     */
    private void onWorksLoaded(WorksInfo res) throws Exception {
        LogUtil2.log(res.toString());
        bindWorks(res);
        worksInfo = res;
        FCFragment.guideImageUrls.put(position, res.getId());
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", position);
            // Restores the parcelled work so it is available after recreation without waiting for
            // a fetch.
            worksInfo = savedInstanceState.getParcelable("worksInfo");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("position", position);
        // The work is written only when it exists, and restoreState then reads null for it.
        if (worksInfo != null) {
            bundle.putParcelable("worksInfo", worksInfo);
        }
    }

    /**
     * A count of zero shows the label text instead of a number, so likeCount 0 shows the label and
     * 5 shows "5". Playback starts here only while firstShow is still set and the page is visible,
     * which covers data that arrives after the page became visible.
     */
    protected void bindWorks(WorksInfo res) {
        this.worksInfo = res;
        ImageLoader.loadImageNoAnimate(mContext, res.getCover(), ivCover);
        ImageLoader.loadImageNoAnimate(mContext, res.getAvatar(), ivAvatar);
        ImageLoader.loadFadeInImage(mContext, res.getCover(), ivBlurBg);
        tvContent.setText(res.getContent());
        tvNickname.setText(res.getNick());
        progressBar.setMax(res.getDuration());
        ivLike.setImageResource(res.isLike() ? R.drawable.ic_fc_like : R.drawable.ic_fc_dislike);
        tvLikeCount.setText(res.getLikeCount() == 0 ? "点赞" : String.valueOf(res.getLikeCount()));
        tvShareCount.setText(res.getShareCount() == 0 ? "分享" : String.valueOf(res.getShareCount()));
        tvCommentCount.setText(res.getCommentCount() == 0 ? "评论" : String.valueOf(res.getCommentCount()));
        // The follow icon shows only when the work belongs to another user whom the current user
        // does not follow yet.
        ivAttention.setVisibility(SessionUtils.getCurrentUid() != res.getUid() && !res.isFollow() ? View.VISIBLE : View.GONE);
        if (res.getUserInRoomUid() == 0) {
            ivFindHim.setVisibility(View.GONE);
        }
        if (firstShow && getUserVisibleHint()) {
            startPlayback();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onFindViews() {
        // Views are bound first, then the root view gets the touch handler that tells taps apart.
        unbinder = ButterKnife.bind(this, mView);
        mView.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    private float downX;
    private float downY;
    @Nullable
    private Animation likeAnimation;

    // a second tap within 300 ms likes the works, a single tap toggles playback
    private boolean handleTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns true so the view keeps receiving this gesture up to ACTION_UP. The
        // down position is kept so the up can measure how far the finger moved.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A second up inside the window likes the work. It only ever likes: an already
                // liked work keeps its state, but the animations still play.
                if(likeTapPending) {
                    if (likeAnimation == null) {
                        // Loaded once and reused for later double taps.
                        likeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fc_like_scale);
                    }
                    if (worksInfo != null && !worksInfo.isLike()) {
                        ivLike.setImageResource(R.drawable.ic_fc_like);
                        worksInfo.setLike(true);
                        worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                        tvLikeCount.setText(String.valueOf(worksInfo.getLikeCount()));
                        likeWorks();
                    }
                    ivLike.setAnimation(likeAnimation);
                    likeAnimation.start();
                    // A new frame-animated image is centred on the touch point and removed after
                    // 1200 ms. For a drawable 100 px wide and a touch at x = 300, the view sits at
                    // x = 250.
                    ImageView likeImageView = new ImageView(mContext);
                    AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_like);
                    likeImageView.setX(event.getX() - drawable.getIntrinsicWidth()/2f);
                    likeImageView.setY(event.getY() - drawable.getIntrinsicHeight()/2f);
                    likeImageView.setImageDrawable(drawable);
                    drawable.start();
                    ((ViewGroup) mView).addView(likeImageView);
                    mView.postDelayed(() -> removeLikeView(likeImageView), 1200);
                } else {
                    // Counts as a tap only when the finger moved less than 10 px on each axis. The
                    // toggle waits 350 ms, longer than the 300 ms window. For example, with a
                    // second tap at 200 ms, likeTapPending is still true at 350 ms, so togglePlay
                    // returns without acting.
                    if (Math.abs(downX - event.getX()) < 10 && Math.abs(downY - event.getY()) < 10) {
                        mView.postDelayed(() -> togglePlay(), 350);
                    }
                }
                // Every up, whether it liked the work or toggled playback, reopens the double-tap
                // window and restarts its 300 ms reset.
                likeTapPending = true;
                mView.removeCallbacks(resetTapRunnable);
                mView.postDelayed(resetTapRunnable, 300);
        }
        // ACTION_UP falls through to here, so only ACTION_DOWN returns true.
        return false;
    }

    private void removeLikeView(ImageView imageView) {
        // Skips the removal when mView is null once the 1200 ms delay ends.
        if (mView != null) {
            ((ViewGroup) mView).removeView(imageView);
        }
    }

    private void togglePlay() {
        // Does nothing when a second tap arrived during the 350 ms delay, when no work is loaded
        // yet, or after the views have been unbound.
        if (likeTapPending || worksInfo == null || ivPlay == null) {
            return;
        }
        // A visible play icon means playback is paused. playPending picks a fresh start over
        // resume, and the cover rotation and wave view follow the audio state.
        if(ivPlay.getVisibility() == View.VISIBLE) {
            if (playPending) {
                VoicePlayer.start();
                playPending = false;
            } else {
                VoicePlayer.resume();
            }
            ivPlay.setVisibility(View.GONE);
            coverAnimator.resume();
            waveView.start();
        } else {
            VoicePlayer.pause();
            coverAnimator.pause();
            waveView.stop();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if audio was running earlier (recorded progress is non-zero and the play
        // icon is hidden, so the user did not pause), it is not playing now, and the page is
        // visible and not hidden.
        if (!playing && currentPosition != 0 && ivPlay.getVisibility() == View.GONE &&
                getUserVisibleHint() && !hidden) {
            startPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback while the views are still bound. Resetting currentPosition keeps onResume
        // from restarting a destroyed page, and unbind comes last.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        danmakuView.e();
        stopPlayback2();
        currentPosition = 0;
        unbinder.unbind();
    }

    /**
     * Last value passed to onHiddenChanged; setUserVisibleHint feeds it as well.
     */
    private boolean hidden;
    /**
     * Set by startPlayback and cleared by stopPlayback2; onResume reads it.
     */
    private boolean playing;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil2.log("isVisibleToUser-----------------" + isVisibleToUser + "position==" + position);
        // Sends pager visibility into the same path as hide and show, so a page that leaves view
        // stops its audio and a page that comes into view starts it.
        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        // Before the views are bound, only the hidden flag is recorded.
        if (waveView == null) {
            return;
        }
        LogUtil2.log("hidden-----------------" + hidden + "position==" + position);
        if (hidden) {
            stopPlayback2();
        } else {
            startPlayback();
        }
    }

    /**
     * The cover rotation resumes if it has already started and starts from the beginning
     * otherwise. Animations run even without a loaded work, while audio needs one.
     */
    protected void startPlayback() {
        playing = true;
        if (coverAnimator.isStarted()) {
            coverAnimator.resume();
        } else {
            coverAnimator.start();
        }
        waveView.start();
        ivPlay.setVisibility(View.GONE);
        // Comments load only on the first playback and only when the danmaku setting is on.
        // firstShow is cleared only inside this branch.
        if (firstShow && DemoCache.readDanmakuSetting()) {
            danmakuView.setVisibility(View.VISIBLE);
            loadBarrage();
            firstShow = false;
        }
        if (worksInfo == null) {
            return;
        }
        // The callback is set before the data source, so the progress of this work's URL reaches
        // this page. VoicePlayer is static and shared by every page.
        VoicePlayer.setCallback(this);
        VoicePlayer.setDataSource(worksInfo.getUrl());
        VoicePlayer.start();
    }

    /**
     * A null waveView means the views are unbound, so the method does nothing. The player is
     * stopped only when it reports that it is playing.
     */
    protected void stopPlayback2() {
        if (waveView == null) {
            return;
        }
        playing = false;
        waveView.stop();
        coverAnimator.pause();
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
        }
    }

    /**
     * Cleared by the first playback that loads comments; bindWorks also reads it to decide whether
     * to autoplay.
     */
    private boolean firstShow = true;

    @OnClick({R.id.iv_attention, R.id.iv_avatar, R.id.iv_comment, R.id.tv_comment_count, R.id.iv_find_him,
            R.id.iv_like, R.id.iv_share, R.id.tv_share_count})
    @Override
    public void onClick(View v) {
        // Every button needs a loaded work; until then a toast is shown and nothing else happens.
        if (worksInfo == null) {
            ToastUtils.show("数据加载中,请稍后...");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                StatUtil.onEvent("cutecircle_focus", "萌圈_关注按钮");
                ((AnimationDrawable) ivAttention.getDrawable()).start();
                PraiseModel.get().praise(worksInfo.getUid(), true)
                        .subscribe(o -> { }, FCMainFragment::showError);
                break;
            case R.id.iv_avatar:
                StatUtil.onEvent("circletohomepage", "萌圈_从萌圈去个人中心的次数");
                UserProfileLauncher.openUserInfo(mContext, worksInfo.getUid());
                break;
            case R.id.iv_comment:
            case R.id.tv_comment_count:
                StatUtil.onEvent("comment_click", "萌圈_评论按钮");
                FCCommentActivity.start(mContext, worksInfo);
                break;
            case R.id.iv_find_him:
                StatUtil.onEvent("circlefindhim", "萌圈_从萌圈去此人的房间的次数");
                AVRoomActivity.start(mContext, worksInfo.getUserInRoomUid(), 1, TextUtils.isEmpty(worksInfo.getNick()) ? "" : worksInfo.getNick());
                break;
            case R.id.iv_like:
                // The like state flips locally before the request: a liked work with 5 likes
                // becomes unliked with 4. likeWorks sends the same worksLike call in both
                // directions.
                if (worksInfo.isLike()) {
                    ivLike.setImageResource(R.drawable.anim_cancel_like);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() - 1);
                    worksInfo.setLike(false);
                } else {
                    ivLike.setImageResource(R.drawable.anim_like_click);
                    worksInfo.setLikeCount(worksInfo.getLikeCount() + 1);
                    worksInfo.setLike(true);
                }
                likeWorks();
                tvLikeCount.setText(worksInfo.getLikeCount() == 0 ?
                        "点赞" : String.valueOf(worksInfo.getLikeCount()));
                // Stopping first restarts the frame animation from its first frame. The button
                // stays disabled for 1000 ms, so quick repeated taps cannot flip the state again
                // meanwhile.
                AnimationDrawable drawable = (AnimationDrawable) ivLike.getDrawable();
                drawable.stop();
                drawable.start();
                ivLike.setEnabled(false);
                ivLike.postDelayed(() -> enableLikeButton(), 1000);
                break;
            case R.id.iv_share:
            case R.id.tv_share_count:
                showShareDialog();
                break;
        }
    }

    private void enableLikeButton() {
        // The button may already be unbound when the delayed re-enable runs.
        if (ivLike != null) {
            ivLike.setEnabled(true);
        }
    }

    /**
     * doOnError shows the error as a toast, and the empty error handler in subscribe then consumes
     * it so the failure is not rethrown.
     */
    private void likeWorks() {
        if (worksInfo != null) {
            FCModel.get().worksLike(worksInfo.getId())
                    .doOnError(FCMainFragment::showError)
                    .subscribe(o -> { }, e -> { });
        }
    }

    /**
     * Shows only the throwable's message as a toast; the static method reference lets the Rx
     * chains use it.
     */
    private static void showError(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * A new dialog is built on each call. Deletion is never offered, and reporting is offered only
     * for works owned by another user.
     */
    public void showShareDialog() {
        if (worksInfo == null) {
            return;
        }
        shareDialog = new ShareDialog(mContext);
        shareDialog.setDeletable(false);
        if (worksInfo.getUid() == AuthModel.get().getCurrentUid()) {
            shareDialog.setReportable(false);
        } else {
            shareDialog.setReportable(true);
        }
        shareDialog.setShareListener(this);
        shareDialog.show();
    }

    @Override
    public void onPlayComplete() {
        // With a recorded position of 12400 ms, this seeks back to that point and sets the bar to
        // (12400 + 500) / 1000 = 12.
        if (currentPosition != 0) {
            VoicePlayer.seekTo(currentPosition);
            progressBar.setProgress((currentPosition + 500) / 1000);
        }
    }

    @Override
    public void stopPlayback() {
        if (ivPlay == null || worksInfo == null) {
            return;
        }
        FCModel.get().worksPlay(worksInfo.getId()).subscribe();
        if (ivPlay.getVisibility() == View.GONE) {
            currentPosition = 0;
            VoicePlayer.start();
        } else {
            playPending = true;
        }
    }

    @Override
    public void onProgress(long progress) {
        if (progressBar != null) {
            // Rounds milliseconds to the nearest second: 1499 gives 1 and 1500 gives 2. The raw
            // milliseconds are also kept for onResume and onPlayComplete.
            progressBar.setProgress((int) ((500 + progress) / 1000));
            currentPosition = (int) progress;
        }
    }

    @Override
    public void onPlayPrepared() {

        stopPlayback2();
    }

    @Override
    public void onInAppShare() {
        // Works whose status is not 3 cannot be shared. Otherwise the dialog is closed and a
        // friend picker opens, and its result returns through onActivityResult.
        if (worksInfo != null && worksInfo.getStatus() != 3) {
            ToastUtils.show("作品审核中，暂时无法分享哦~");
            return ;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startFromFragment(this);
    }

    @Override
    public void onReport() {
        // Opens the web report page with the author's uid as the reportUid parameter.
        if (worksInfo == null) {
            return;
        }
        CommonWebViewActivity.startWithUrl(mContext, UriProvider.JAVA_WEB_URL + "/pimento/modules/report/index.html?reportUid=" + worksInfo.getUid());
    }

    @Override
    public void onDelete() {
        // Deletes with the current user's uid and ticket; on success the host activity finishes.
        // bindUntilEvent ends the request when the fragment is destroyed.
        if (worksInfo != null) {
            FCModel.get().deleteWork(worksInfo.getId(),
                    AuthModel.get().getCurrentUid(),
                    AuthModel.get().getTicket())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SingleObserver<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        if (worksInfo == null) {
            return;
        }
        // Uses the same status gate as onInAppShare; on success the returned string is shown as a
        // toast.
        if (worksInfo.getStatus() != 3) {
            ToastUtils.show("作品审核中，暂时无法分享哦~");
            return ;
        }
        ShareModel.get().shareVoice(platform, worksInfo.getId(), worksInfo.getCover(), worksInfo.getContent())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        showShareResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }

                    public void showShareResult(String tips) {
                        ToastUtils.show(tips);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result for request 104. It reads the chosen target and sends the
        // current work as a voice message, with the session type defaulting to 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            if (worksInfo == null) {
                return;
            }
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            String name = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingVoiceMessage(sessionType, uid, worksInfo);
        }
    }
}
