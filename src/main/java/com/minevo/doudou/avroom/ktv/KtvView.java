/*
 * A rounded card that shows a room's KTV stage: remote singer video in playContainer and, above
 * it, at most one overlay panel in statusContainer. The panel can be no-song tips, a prepare
 * countdown, playback commands, or a choose-song prompt. Panels are inflated by the show* methods,
 * placed by addPanel and dismissed by hidePanel. The panel field and the noSongShowing and
 * prepareShowing flags record what is on screen. Taps, KtvEvent and RemoteVideoEvent from the
 * event bus, and state read from KtvMusicManager, RtcEngineManager and AvRoomDataManager decide
 * which panel shows. RxJava timers rotate tips and count down, a posted runnable auto-hides the
 * command panels after three seconds, and everything is disposed in onDetachedFromWindow.
 */
package com.minevo.doudou.avroom.ktv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.room.ktv.event.RemoteVideoEvent;
import com.minevo.xchat_android_library.bus.EventBus;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class KtvView extends CardView {

    /**
     * Static, so it is shared by every KtvView instance. It is true while the prepare countdown is
     * on screen, and setupRemoteVideo reads it so that a new video stream does not cut the
     * countdown off.
     */
    public static boolean prepareShowing = false;

    public KtvView(@NonNull Context context) {
        this(context, null);
    }

    public KtvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private Context context;
    private FrameLayout playContainer;
    private FrameLayout statusContainer;

    /**
     * Non-null exactly while an overlay panel is shown. The click listener reads it to decide
     * between hiding and showing.
     */
    @Nullable
    private View panel;
    private boolean noSongShowing;
    /**
     * Held so that a new no-song panel, or a detach, can stop the previous five-second tip
     * rotation.
     */
    private Disposable noSongTimer;
    private Disposable prepareTimer;
    private CompositeDisposable disposables;
    /**
     * Kept as one Runnable instance because removeCallbacks only cancels the same object that
     * postDelayed scheduled.
     */
    private Runnable hidePanelTask = () -> hidePanel();
    /**
     * A single listener shared by the card and both containers, so a tap anywhere toggles the
     * panel. When no panel is shown, user type 4 (not singer, owner or admin) gets the choose-song
     * prompt and everyone else gets the command panel.
     */
    private View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (panel != null) {
                hidePanel();
            } else {
                panel = getUserType() == 4 ? showChooseSongView() : showCommandView();
            }
        }
    };

    /**
     * Sets up the layout and corner radius, hooks the toggle listener, then decides the first
     * content. If the room is not live or the song list is empty, the no-song panel shows. If
     * there are songs and this client is not publishing, it attaches the current remote stream.
     * Events are subscribed last, so the containers already exist when the first event arrives.
     */
    private void initView() {
        inflate(context, R.layout.layout_ktv_view, this);

        setRadius(ScreenUtil.dip2px(11));
        disposables = new CompositeDisposable();

        playContainer = findViewById(R.id.play_container);
        statusContainer = findViewById(R.id.status_container);
        setOnClickListener(panelClickListener);
        playContainer.setOnClickListener(panelClickListener);
        statusContainer.setOnClickListener(panelClickListener);

        setPushed(RtcEngineManager.get().isPush());

        if (!RtcEngineManager.get().isLive() || KtvMusicManager.INSTANCE.getMusicList().size() == 0) {
            panel = showNoSongView();
        } else if (!RtcEngineManager.get().isPush()) {
            setupRemoteVideo(RtcEngineManager.get().getRemoteUid());
        }
        subscribeEvents();
    }

    /**
     * Both streams switch to the main thread because their handlers change views. The two
     * subscriptions go into disposables so that one dispose call in onDetachedFromWindow ends
     * them.
     */
    private void subscribeEvents() {
        Disposable disposableRemote = EventBus.get()
                .of(RemoteVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteVideoEvent);

        Disposable disposableMusic = EventBus.get()
                .of(KtvEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onKtvEvent);
        disposables.addAll(disposableRemote, disposableMusic);
    }

    private void onRemoteVideoEvent(RemoteVideoEvent event) throws Exception {
        setupRemoteVideo(event.getUid());
    }

    /**
     * Type 11 keeps the no-song panel in step with the song list: it is hidden once songs exist
     * and shown once the list empties, and noSongShowing prevents a second copy. Type 2 shows the
     * countdown for the given song, and does nothing if no MusicInfo comes with it. Type 7 always
     * shows the no-song panel. Types 8 and 9 call playOrPause only on a publishing client: type 8
     * only when it is playing, type 9 only when it is not.
     */
    private void onKtvEvent(KtvEvent event) {
        MusicInfo musicInfo = event.getMusicInfo();
        switch (event.getType()) {
            case 11:
                if (KtvMusicManager.INSTANCE.getMusicList().size() > 0 && noSongShowing) {
                    hidePanel();
                }
                if (KtvMusicManager.INSTANCE.getMusicList().size() == 0 && !noSongShowing) {
                    panel = showNoSongView();
                }
                break;
            case 2:
                if (musicInfo != null) {
                    panel = showPrepareView(musicInfo);
                }
                break;
            case 7:
                panel = showNoSongView();
                break;
            case 8:
                if (RtcEngineManager.get().isPush() && RtcEngineManager.get().isPlaying()) {
                    RtcEngineManager.get().playOrPause();
                }
                break;
            case 9:
                if (RtcEngineManager.get().isPush() && !RtcEngineManager.get().isPlaying()) {
                    RtcEngineManager.get().playOrPause();
                }
                break;
        }
    }

    private void setPushed(boolean isPushed) {

    }

    /**
     * Returns early for this user's own uid and while this client publishes, so a singer never
     * renders their own stream. Otherwise it replaces any earlier renderer in playContainer with a
     * new SurfaceView bound to uid. An open panel is hidden first, unless the countdown is
     * showing.
     */
    public synchronized void setupRemoteVideo(int uid) {
        if (SessionUtils.getCurrentUid() == uid || RtcEngineManager.get().isPush()) return;
        if (!prepareShowing) hidePanel();
        playContainer.removeAllViews();
        //渲染远端视频
        SurfaceView surfaceV = RtcEngine.CreateRendererView(context.getApplicationContext());
        playContainer.addView(surfaceV);
        RtcEngineManager.get().setupRemoteVideo(new VideoCanvas(surfaceV, 3, uid), uid);
    }

    /**
     * Marks the no-song panel as current and clears the countdown flag. It cancels any pending
     * auto-hide so this panel stays up, and restarts the tip timer after disposing the old one, so
     * only one timer rewrites tips.
     */
    private View showNoSongView() {
        noSongShowing = true;
        prepareShowing = false;
        playContainer.removeCallbacks(hidePanelTask);
        View view = inflate(context, R.layout.layout_ktv_no_song, null);
        NoSongViewHolder viewHolder = new NoSongViewHolder(view);
        view.setOnClickListener(v -> onNoSongClick(v));
        setupCloseButton(viewHolder.ibClose);
        if (noSongTimer != null) noSongTimer.dispose();
        // interval(0, 5, SECONDS) emits 0, 1, 2, … with the first tick at once and then every five
        // seconds. updateNoSongTips turns each tick into a tip index.
        noSongTimer = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateNoSongTips(viewHolder, aLong));
        viewHolder.tvChooseSong.setOnClickListener(v -> onNoSongChooseClick(v));
        addPanel(view);
        return view;
    }

    private static void onNoSongClick(View v) {
        // Consumes the click so it does not reach the container
    }

    static class NoSongViewHolder {
        @BindView(R.id.tv_no_user) TextView tvNoUser;
        @BindView(R.id.tv_tips) TextView tvTips;
        @BindView(R.id.tv_choose_song) SuperTextView tvChooseSong;
        @BindView(R.id.ib_close) ImageButton ibClose;

        NoSongViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String[] tips = new String[]{
            "点击“我要点歌”按钮可进行点歌哦~",
            "建议唱歌的萌友上麦点歌，以免有声音延迟",
            "演唱时,佩戴耳机效果更佳哦~",
            "耳机离嘴唇一定距离可防止喷麦",
            "演唱时试试由腹部发声，会有意外收获"
    };

    /**
     * The tick is reduced modulo the five tips before the int cast, so the index stays in range
     * however long the timer runs. For example, tick 7 gives 7 % 5 = 2, the third tip.
     */
    private void updateNoSongTips(NoSongViewHolder holder, Long aLong) throws Exception {
        holder.tvTips.setText(tips[(int) (aLong % tips.length)]);
    }

    private void onNoSongChooseClick(View v) {
        KtvSelectSongActivity.start(context, true);
    }

    /**
     * Auto-hides after 3000 ms through hidePanelTask unless the panel is closed earlier. Only the
     * current song's singer (user type 3) keeps the seek-bar group. It reads KtvMusicManager's
     * current song, so a current song must exist when this runs.
     */
    private View showCommandView() {
        playContainer.postDelayed(hidePanelTask, 3000);
        View view = inflate(context, R.layout.layout_ktv_command, null);
        CommandViewHolder holder = new CommandViewHolder(view);

        if (getUserType() != 3) holder.group.setVisibility(GONE);

        holder.tvSongName.setText(KtvMusicManager.INSTANCE.getCurrMusic().getMusicName());
        refreshPlayState(holder);
        setupCloseButton(holder.ibClose);
        refreshVocalToggle(holder.tvChangeAudio);
        holder.tvChangeAudio.setOnClickListener(v -> onChangeAudioClick(holder, v));
        holder.tvCommitErr.setOnClickListener(v -> onCommitErrClick(v));
        holder.ivPlayOrPause.setOnClickListener(v -> onPlayPauseClick(holder, v));
        holder.ivSwitchSong.setOnClickListener(v -> onSwitchSongClick(v));

        // Engine volumes are read as fractions and scaled to seek-bar progress, for example 0.6
        // becomes 60. The listeners convert back by dividing by 100.
        holder.sbAccompanyVoice.setProgress((int) (RtcEngineManager.get().getAccompanyVoice() * 100));
        holder.sbAccompanyVoice.setOnSeekBarChangeListener((KtvSeekBarListener) (seekBar, progress, fromUser)
                -> onAccompanyVolumeChanged(seekBar, progress, fromUser));

        holder.sbPersonVoice.setProgress((int) (RtcEngineManager.get().getPersonVoice() * 100));
        holder.sbPersonVoice.setOnSeekBarChangeListener((KtvSeekBarListener) (seekBar, progress, fromUser)
                -> onPersonVolumeChanged(seekBar, progress, fromUser));

        addPanel(view);
        return view;
    }

    /**
     * Switches the engine's audio stream, then relabels the toggle from the new state before
     * closing the panel.
     */
    private void onChangeAudioClick(CommandViewHolder holder, View v) {
        RtcEngineManager.get().changeAudioStream();
        refreshVocalToggle(holder.tvChangeAudio);
        hidePanel();
    }

    private void onCommitErrClick(View v) {
        KtvCommitErrorDialog.newInstance(context, KtvMusicManager.INSTANCE.getCurrMusic().getMusicId()).show();
    }

    /**
     * Only a publishing client actually toggles playback. Others just see the icon refreshed from
     * the engine's current state.
     */
    private void onPlayPauseClick(CommandViewHolder holder, View v) {
        if (RtcEngineManager.get().isPush()) {
            RtcEngineManager.get().playOrPause();
        }
        refreshPlayState(holder);
        hidePanel();
    }

    private void onSwitchSongClick(View v) {
        KtvMusicManager.INSTANCE.switchSong(true);
        hidePanel();
    }

    /**
     * The double cast avoids integer division: progress 37 becomes 0.37, not 0.
     */
    private static void onAccompanyVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        RtcEngineManager.get().setAccompanyVoice((double) progress / 100);
    }

    private static void onPersonVolumeChanged(SeekBar seekBar, int progress, boolean fromUser) {
        RtcEngineManager.get().setPersonVoice((double) progress / 100);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the icon names the action
     * a tap would take.
     */
    private void refreshPlayState(CommandViewHolder holder) {
        if (RtcEngineManager.get().isPlaying()) {
            holder.ivPlayOrPause.setImageResource(R.mipmap.ic_ktv_pause);
            holder.tvPlayOrPause.setText("暂停");
        } else {
            holder.ivPlayOrPause.setImageResource(R.mipmap.ic_ktv_play);
            holder.tvPlayOrPause.setText("播放");
        }
    }

    /**
     * The label and colour follow RtcEngineManager.isAccompany(): one label when it is false, the
     * other when it is true.
     */
    private void refreshVocalToggle(SuperTextView tvChangeAudio) {
        if (!RtcEngineManager.get().isAccompany()) {
            tvChangeAudio.setTextColor(0xFFFF4362);
            tvChangeAudio.setText("原唱");
        } else {
            tvChangeAudio.setTextColor(0x80FFFFFF);
            tvChangeAudio.setText("伴奏");
        }
    }

    static class CommandViewHolder {
        @BindView(R.id.ib_close)ImageButton ibClose;
        @BindView(R.id.group_seek_bar)Group group;
        @BindView(R.id.tv_change_audio)SuperTextView tvChangeAudio;
        @BindView(R.id.tv_song_name)TextView tvSongName;
        @BindView(R.id.tv_commit_err)TextView tvCommitErr;
        @BindView(R.id.iv_play_or_pause)ImageView ivPlayOrPause;
        @BindView(R.id.tv_play_or_pause)TextView tvPlayOrPause;
        @BindView(R.id.iv_switch_song)ImageView ivSwitchSong;
        @BindView(R.id.sb_person_voice)SeekBar sbPersonVoice;
        @BindView(R.id.sb_accompany_voice)SeekBar sbAccompanyVoice;

        CommandViewHolder(View inflate) {
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Marks the countdown as current, fills in the singer's avatar when their queue entry and
     * member are found, and disposes any previous countdown before starting a new one. The close
     * button appears only for managers.
     */
    private View showPrepareView(MusicInfo musicInfo) {
        prepareShowing = true;
        noSongShowing = false;
        View view = inflate(context, R.layout.layout_ktv_prepare, null);
        view.setOnClickListener(v -> onPrepareClick(v));
        PrepareViewHolder viewHolder = new PrepareViewHolder(view);
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(musicInfo.getUid()));
        if (queueInfo != null && queueInfo.mChatRoomMember != null) {
            ImageLoader.loadUserHead(context, queueInfo.mChatRoomMember.getAvatar(), viewHolder.ivAvatar);
        }
        viewHolder.tvNoUser.setText(musicInfo.getUserNick() + " 请准备");
        setupCloseButton(viewHolder.ibClose);
        if (prepareTimer != null) prepareTimer.dispose();
        setPushed(SessionUtils.getCurrentUid() == musicInfo.getUid());
        // intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2, 3 one second apart, starting at once,
        // then completes. prepareTimer is captured in onSubscribe so a later prepare or a detach
        // can cancel it.
        Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        prepareTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        updateCountdown(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Hides only if the countdown is still the current panel. If another panel
                        // replaced it, prepareShowing is already false and that panel stays.
                        if (prepareShowing) hidePanel();
                    }

                    public void updateCountdown(Long aLong) {
                        // 3 - aLong is worked out as a number before the string is joined, so the
                        // ticks 0 to 3 show 3, 2, 1, 0 in front of the song name.
                        viewHolder.tvSongName.setText(3 - aLong + "秒后开始演唱: " + musicInfo.getMusicName());
                    }
                });
        addPanel(view);
        return view;
    }

    static class PrepareViewHolder {
        @BindView(R.id.ib_close) ImageButton ibClose;
        @BindView(R.id.iv_avatar) ImageView ivAvatar;
        @BindView(R.id.tv_no_user) TextView tvNoUser;
        @BindView(R.id.tv_song_name) TextView tvSongName;
        @BindView(R.id.tv_tips) SuperTextView tvTips;

        PrepareViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private static void onPrepareClick(View v) {
        // Consumes the click so it does not reach the container
    }

    /**
     * Like the command panel, this schedules the three-second auto-hide. It shows the current
     * song's name and offers the song picker.
     */
    private View showChooseSongView() {
        playContainer.postDelayed(hidePanelTask, 3000);
        View view = inflate(context, R.layout.layout_ktv_choose_song, null);
        ChooseSongViewHolder viewHolder = new ChooseSongViewHolder(view);
        viewHolder.tvTips.setText(KtvMusicManager.INSTANCE.getCurrMusic().getMusicName());
        viewHolder.tvChooseSong.setOnClickListener(v -> onChooseSongClick(v));
        addPanel(view);
        return view;
    }

    private void onChooseSongClick(View v) {
        KtvSelectSongActivity.start(context, true);
    }

    static class ChooseSongViewHolder {
        @BindView(R.id.tv_tips) TextView tvTips;
        @BindView(R.id.tv_choose_song) SuperTextView tvChooseSong;

        ChooseSongViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Removing the old children first keeps at most one panel in statusContainer. The container is
     * made visible again because hidePanel leaves it GONE.
     */
    private void addPanel(View view) {
        statusContainer.setVisibility(View.VISIBLE);
        statusContainer.removeAllViews();
        statusContainer.addView(view);
    }

    /**
     * Does nothing when no panel is recorded. Otherwise it clears both flags, cancels the pending
     * auto-hide, and hides the container; the inflated view stays inside it until the next
     * addPanel.
     */
    private void hidePanel() {
        if (panel != null) {
            noSongShowing = false;
            prepareShowing = false;
            playContainer.removeCallbacks(hidePanelTask);
            statusContainer.setVisibility(GONE);
            panel = null;
        }
    }

    /**
     * The checks run in priority order: the singer of the current song is 3 even if they are also
     * owner or admin, then owner 1, admin 2, and everyone else 4.
     */
    private int getUserType() {
        if (KtvMusicManager.INSTANCE.getCurrMusic().getUid() == SessionUtils.getCurrentUid()) return 3;
        if (AvRoomDataManager.get().isRoomOwner()) return 1;
        if (AvRoomDataManager.get().isRoomAdmin()) return 2;
        return 4;
    }

    /**
     * Only managers get a visible, clickable close button. For anyone else the button keeps the
     * visibility its layout gives it.
     */
    private void setupCloseButton(ImageButton ibClose) {
        if (AvRoomDataManager.get().isManager()) {
            ibClose.setVisibility(VISIBLE);
            ibClose.setOnClickListener(v -> onCloseClick(v));
        }
    }

    private void onCloseClick(View v) {
        new CommonDialog(context).showOkCancelDialog("关闭KTV模式后，所有已点歌曲将被删除喔~", "确定", "取消",
                () -> closeKtvMode());
    }

    /**
     * First posts KtvEvent(1) on the local bus. Then it sends a chat-room message of type 2711
     * with an empty MusicInfo and, on success, adds the returned message to the local message
     * list. Errors are only printed.
     */
    private static void closeKtvMode() {
        EventBus.get().send(new KtvEvent(1));
        KtvHelper.sendMusicInfoMessage(2711, new MusicInfo())
                .subscribe(message -> addChatMessage(message), Throwable::printStackTrace);
    }

    private static void addChatMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    /**
     * Ends the event subscriptions and both timers, so that no callback touches this view's
     * children once it has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
        }
        if (noSongTimer != null) noSongTimer.dispose();
        if (prepareTimer != null) prepareTimer.dispose();
    }

}
