/*
 * Runs the in-room screen of a voice room: the mic seats, public chat input, quick phrases, gift
 * sending, the treasure box entry, a dragon-bottle mini game and a KTV mode. Room state is read
 * from the shared AvRoomDataManager singleton. Changes arrive through the chat-room event stream
 * subscribed in initiate, and handleRoomEvent dispatches them by numeric code to redraw seats and
 * buttons or switch mode. User actions go out through HomePartyPresenter, or through
 * RoomSettingPresenter for audio quality. The ktvMode field and AvRoomDataManager.haveStartDragon
 * gate much of the UI, so mode changes go through enterKtvMode/exitKtvMode or the dragon handlers,
 * which keep the views in step with those flags.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.audio.widget.MusicPlayerView;
import com.minevo.doudou.avroom.BottomBarCallback;
import com.minevo.doudou.avroom.KeyboardHeightWatcher;
import com.minevo.doudou.avroom.UserCardItemFactory;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomInviteActivity;
import com.minevo.doudou.avroom.activity.RoomMsgActivity;
import com.minevo.doudou.avroom.adapter.MicActionListener;
import com.minevo.doudou.avroom.feature.FeatureGate;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.avroom.gift.RankGiftDialog;
import com.minevo.doudou.avroom.goldbox.BoxVisibilityChecker;
import com.minevo.doudou.avroom.goldbox.GoldBoxActivity;
import com.minevo.doudou.avroom.ktv.KtvHelper;
import com.minevo.doudou.avroom.ktv.KtvMusicManager;
import com.minevo.doudou.avroom.ktv.KtvSelectSongActivity;
import com.minevo.doudou.avroom.ktv.KtvSongListActivity;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.avroom.presenter.RoomSettingPresenter;
import com.minevo.doudou.avroom.view.AvRoomView2;
import com.minevo.doudou.avroom.view.RoomDialogView;
import com.minevo.doudou.avroom.widget.RoomMoreDialog;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.databinding.AvRoomChatBaseBinding;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.ui.widget.expression.ExpressionDialog;
import com.minevo.xchat_android_library.utils.KeyboardUtils;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.DragonBarInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.box.ShowGiftDialogEvent;
import com.minevo.xchat_android_core.room.dragonball.DragonBallModel;
import com.minevo.xchat_android_core.room.event.AntiSpamEvent;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.giftvalue.GiftValueModel;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.net.DontWarnObserver;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as view for HomePartyPresenter, bound by the annotation, and for RoomSettingPresenter,
 * attached by hand in onFindViews. It is also the click and seat listener for the layout and the
 * send listener for the gift dialogs it opens.
 */
@PresenterBinding(HomePartyPresenter.class)
public class AvRoomGameFragment extends BaseMvpFragment<AvRoomView2, HomePartyPresenter> implements View.OnClickListener, MicActionListener, AvRoomView2, RoomDialogView, GiftDialog.OnSendGiftListener {
    /**
     * Stub for the music player. refreshMicState inflates it at most once and keeps the result in
     * musicPlayerView.
     */
    private ViewStub musicPlayerStub;

    /**
     * Stays null until the stub is inflated, and every use checks for null. A user who has never
     * held a mic never inflates it.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Set in onFindViews. Every other method reaches its views through it.
     */
    private AvRoomChatBaseBinding binding;
    /**
     * Last known public-screen-closed flag. syncCloseScreen compares it with room info, so it
     * clears messages and notifies the presenter only when the value changes.
     */
    private boolean closeScreen;
    /**
     * Last known audio quality. syncAudioQuality rejoins the channel only when the room's value
     * differs from this one.
     */
    private int audioQuality;

    /**
     * Kept from showActionDialog so a click on the activity image can open the first entry's skip
     * URL.
     */
    private List<ActionDialogInfo> actionDialogs;

    /**
     * Sends audio-quality updates. Its callbacks land in this fragment's RoomDialogView methods
     * such as onRoomInfoUpdated.
     */
    private RoomSettingPresenter roomSettingPresenter;

    /**
     * Held so that onActivityResult can pass results on to the title dialog it opened.
     */
    private RoomTitleDialogFragment roomTitleDialog;

    /**
     * Cached in initiate. refreshMicState, refreshMicList and the face panel use it to test
     * whether the user is on a mic.
     */
    private long currentUid;
    /**
     * The owner's cached user info, filled in refreshMicState. Its avatar becomes the music player
     * background, and showRoomRank opens only while it is non-null.
     */
    private UserInfo roomOwnerInfo;

    /**
     * Read from the "is_room_min" argument. When true, initiate asks GiftValueMrg to refresh the
     * room gift values once.
     */
    private boolean roomMinimized;

    /**
     * Time of the last successful quick-phrase send, measured against the current time to throttle
     * sends.
     */
    private long lastQuickChatTime;

    /**
     * True between enterKtvMode and exitKtvMode. Both methods return early when the flag already
     * matches, so the repeated calls from refreshMicList change nothing twice.
     */
    private boolean ktvMode;
    /**
     * Subscription to KtvEvent. It is disposed and replaced each time KTV mode is entered, and
     * disposed on exit.
     */
    private Disposable ktvSubscription;

    /**
     * Last seen gift-value switch. updateGiftValueState posts a tip message only when the room's
     * value differs from it.
     */
    private boolean giftValueShown;
    /**
     * The more-menu most recently built. Room events of code 12 from an owner account dismiss it
     * while it is showing.
     */
    private RoomMoreDialog moreDialog;

    /**
     * Puts the minimized flag into the arguments bundle under "is_room_min", where onInitArguments
     * reads it back.
     */
    public static AvRoomGameFragment newInstance(boolean isRoomMin) {
        AvRoomGameFragment fragment = new AvRoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isRoomMin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the minimized flag. A null bundle leaves roomMinimized false.
     */
    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle == null) return;
        roomMinimized = bundle.getBoolean("is_room_min", false);
    }

    /**
     * Hides the chat input bar when the soft keyboard closes, so the bar is not left open without
     * a keyboard. Opening needs no action because onInputClick has already shown the bar.
     */
    private KeyboardHeightWatcher.KeyboardListener micStateListener = new KeyboardHeightWatcher.KeyboardListener() {
        @Override
        public void onKeyboardClosed(int keyboardHeight) {
            binding.inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardOpened(int keyboardHeight) {
            // nothing to do
        }
    };

    /**
     * Binds the inflated root, makes this fragment the layout's click listener, and creates the
     * settings presenter with this fragment as its view. Every later method reads views through
     * binding, so they rely on this having run.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub = (ViewStub) mView.findViewById(R.id.vs_music_player);
        binding.setClickListener(this);
        roomSettingPresenter = new RoomSettingPresenter();
        roomSettingPresenter.attachMvpView(this);
    }

    /**
     * Caches the uid and room settings, builds the quick-phrase bar, draws the seats and buttons,
     * then subscribes to room events and to the user-card and gift-dialog bus events. Each
     * subscription goes through bindToLifecycle, so it ends with the fragment instead of needing
     * manual disposal. With no room info, the box entry, audio quality and screen flag keep their
     * defaults.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        currentUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            audioQuality = roomInfo.getAudioQuality();
            closeScreen = roomInfo.isCloseScreen();
            updateBoxEntry(true);
        }
        initSpeedyMessages();

        refreshMicList();
        refreshMicButtons();

        binding.microView.setOnMicroItemClickListener(this);

        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    handleRoomEvent(roomEvent);
                });

        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(ShowUserInfoDialog.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<ShowUserInfoDialog>) showUserInfoDialog -> {
                    handleUserInfoDialog(showUserInfoDialog);
                });
        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(ShowGiftDialogEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<ShowGiftDialogEvent>) showGiftDialogEvent -> {
                    handleShowGiftDialog(showGiftDialogEvent);
                });
        if (roomMinimized) {
            GiftValueMrg.get().updateRoomGiftValue(false);
        }
    }

    /**
     * Dispatches one room event by its numeric code. Codes not listed reach default and are
     * ignored, and a null event is dropped.
     */
    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) return;
        int event = roomEvent.getEvent();
        switch (event) {
            case 1:
                // Case 1 redraws the seats and the remote-mute button. updateGiftValueState(true)
                // then resyncs gift values without posting a tip message.
                hideDragonEntry(roomEvent);
                refreshMicList();
                refreshRemoteMute();
                updateGiftValueState(true);
                GiftValueMrg.get().updateRoomGiftValue(false);
                break;
            case 2: {
                // Only a kick whose reason is CHAT_ROOM_INVALID releases the views. Other kick
                // reasons leave the screen as it is.
                ChatRoomKickOutEvent error = roomEvent.getReason();
                if (null != error && error.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    releaseRoom();
                }
                break;
            }
            case 4:
                // Ends any running bottle and, in KTV mode, removes the current user's chosen
                // songs before showing the kick-from-mic toast.
                endDragonEvent();
                if (ktvMode) {
                    KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                }
                ToastUtils.show(mContext.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                embraceOnMic(roomEvent.getMicPosition());
                break;
            case 6:
                onMicLeft(roomEvent.getMicPosition());
                break;
            case 7:
                onMicSlotUpdated(roomEvent.getMicPosition(), roomEvent.getPosState());
                break;
            case 8:
                onRoomMemberRemoved(roomEvent.getAccount());
                break;
            case 9:
                hideDragonEntry(roomEvent);
                onMicChanged(roomEvent.getMicPosition());
                break;
            case 10:
                // Case 10 resyncs everything that room info controls. Each sync step compares
                // against its cached value, so an update that changes nothing only redraws seats
                // and buttons.
                refreshMicList();
                syncCloseScreen();
                refreshRemoteMute();
                syncAudioQuality();
                updateGiftValueState(false);
                break;
            case 11:
            case 12:
                // Both 11 and 12 redraw the seats. Only 12 from an account that passes isOwner
                // also closes an open more-menu.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount()) && event == 12
                        && moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                refreshMicList();
                break;
            case 20:
                if (binding.messageView != null) {
                    binding.messageView.clear();
                }
                break;
            case 36:
                hideDragonEntry(roomEvent);
                // Case 36 reports entry and reloads the mic queue from the event. It asks
                // GiftValueMrg to handle a reconnect only when the network is up and the owner is
                // not on a mic.
                getMvpPresenter().reportRoomIn();
                getMvpPresenter().refreshMicQueue(roomEvent.roomQueueInfo);
                if (NetworkUtils.isNetworkAvailable(mContext) && !AvRoomDataManager.get().isOwnerOnMic()) {
                    GiftValueMrg.get().handleReconnect(false);
                }
                break;
            case 37:
                // Case 37 acts only when the event account passes isOwner: it ends the bottle,
                // clears the user's KTV songs in KTV mode, then shows a toast.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    endDragonEvent();
                    if (ktvMode) {
                        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                    }
                    toast(R.string.crowded_down);
                }
                break;
            case 52:
            case 53:
                // Rebuilds the mic points whenever the map is missing or does not hold exactly 9
                // entries. The face and gift panel handlers use the same guard.
                if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                    binding.microView.refreshMicPoints();
                }
                break;
            default:
                break;
        }
    }

    private void handleUserInfoDialog(ShowUserInfoDialog dialog) throws Exception {
        // Opens the seat menu for the position and account carried by the bus event, with the last
        // flag false.
        getMvpPresenter().showMicMenu(dialog.micPosition, dialog.acount, false);
    }

    private void handleShowGiftDialog(ShowGiftDialogEvent showGiftDialogEvent) throws Exception {
        // Opens the rank gift dialog only while attached, because getActivity returns null after
        // detach.
        if (getActivity() != null) {
            RankGiftDialog memberDialog = new RankGiftDialog(getActivity());
            memberDialog.show();
        }
    }

    /**
     * Fills the horizontal quick-phrase list from the room's phrases. With a null or empty list
     * the bar is hidden and no adapter is set.
     */
    private void initSpeedyMessages() {
        List<String> messages = AvRoomDataManager.get().phrases;
        if (CollectionUtils.isEmpty(messages)) {
            binding.flSpeedyMessage.setVisibility(View.GONE);
            return;
        }

        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_speedy_message) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        };

        binding.rvSpeedyMessage.setAdapter(adapter);
        binding.rvSpeedyMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter.setNewData(messages);
        // lastQuickChatTime is updated only after a successful send, so rejected clicks do not
        // extend the wait. For example, after a send at t = 0, a click at 12 000 ms gets the
        // toast, and a click at 30 001 ms sends; exactly 30 000 ms is still rejected because the
        // test is strictly greater.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // quick messages may be sent at most once every 30 seconds
            if (CurrentTimeUtils.getCurrentTime() - lastQuickChatTime > 30000L) {
                sendMessage(messages.get(position));
                lastQuickChatTime = CurrentTimeUtils.getCurrentTime();
                StatUtil.onEvent("room_quickchat", "语音房_快捷发言");
            } else {
                ToastUtils.show("你发送的太频繁啦，喵音忙不过来~");
            }
        });
        // The close button only hides the bar. The adapter and its data stay in place.
        binding.ivCloseSpeedyMessage.setOnClickListener(v -> binding.flSpeedyMessage.setVisibility(View.GONE));
    }

    /**
     * Hides the bottle's send button when the event account passes isOwner. Event codes 1, 9 and
     * 36 call it.
     */
    private void hideDragonEntry(RoomEvent roomEvent) {
        if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
            binding.ivSend.setVisibility(View.GONE);
        }
    }

    /**
     * With init false (KTV mode) the box icon is hidden. Otherwise its visibility follows
     * BoxVisibilityChecker, and the cached box state picks the icon and the click handler. State 3
     * swaps only the handler and keeps the current icon. Any other state touches neither, so an
     * earlier handler stays attached.
     */
    private void updateBoxEntry(boolean init) {
        if (!init) {
            binding.ivTreasureBox.setVisibility(View.GONE);
            return;
        }
        binding.ivTreasureBox.setVisibility(BoxVisibilityChecker.isBoxDisabled() ? View.GONE : View.VISIBLE);
        int boxState = InitialModel.get().getCacheInitInfo().getBoxOpenState();
        switch (boxState) {
            case 1:
                binding.ivTreasureBox.setImageResource(R.drawable.ic_box_gold_in);
                binding.ivTreasureBox.setOnClickListener(this::onGoldBoxClick);
                break;
            case 2:
                binding.ivTreasureBox.setImageResource(R.drawable.ic_box_diamond_in);
                binding.ivTreasureBox.setOnClickListener(this::onDiamondBoxClick);
                break;
            case 3:
                binding.ivTreasureBox.setOnClickListener(this::onBoxGiftClick);
                break;
            default:
                break;
        }
    }

    private void onGoldBoxClick(View v) {
        // Box state 1 opens the box screen with type 1.
        GoldBoxActivity.startWithBoxType(mContext, 1);
    }

    private void onDiamondBoxClick(View v) {
        // Box state 2 opens the box screen with type 3, not 2.
        GoldBoxActivity.startWithBoxType(mContext, 3);
    }

    private void onBoxGiftClick(View v) {
        // Box state 3 opens the rank gift dialog instead of a box screen.
        RankGiftDialog memberDialog = new RankGiftDialog(getActivity());
        memberDialog.show();
    }

    /**
     * Resets the flag before the asynchronous clear, so a second event while the request runs does
     * not start another clear. The views reset only when clearDragonBar2 emits. The host activity
     * must be an AVRoomActivity, or the cast throws.
     */
    @SuppressLint("CheckResult")
    private void endDragonEvent() {
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).clearDragonBar2()
                    .subscribe(m -> onDragonDismissed(m));
        }
    }

    /**
     * Restores the idle bottle image and hides the send button.
     */
    private void onDragonDismissed(String m) throws Exception {
        binding.ivGift.setImageResource(R.drawable.dragon_three);
        binding.ivSend.setVisibility(View.GONE);
    }

    private void syncCloseScreen() {
        // sync close screen msg
        if (null != AvRoomDataManager.get().mCurrentRoomInfo
                && closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            // When the screen becomes closed, the message list is cleared. A change in either
            // direction is pushed to the presenter.
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            if (closeScreen) {
                binding.messageView.clear();
            }
            getMvpPresenter().setPublicScreenClosed(closeScreen);
        }
    }

    /**
     * Updates the cache and rejoins the audio channel only when the quality has changed, so
     * repeated room updates with the same quality cause no rejoin.
     */
    private void syncAudioQuality() {
        if (null != AvRoomDataManager.get().mCurrentRoomInfo
                && audioQuality != AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality()) {
            audioQuality = AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality();
            getMvpPresenter().rejoinChannel();
        }
    }

    /**
     * A ROOM_UID extra of 0, or none at all, is ignored. The current room's uid keeps everything
     * as is, and any other uid releases this room's views.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long uid = intent.getLongExtra("ROOM_UID", 0L);
        if (uid != 0) {
            if (uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
                return;
            }
            releaseRoom();
        }
    }

    /**
     * Registers with the greenrobot EventBus so onAntiSpamEvent receives events. onDestroy
     * unregisters, and the two calls must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the music player on return, but only if it has been inflated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (musicPlayerView != null) musicPlayerView.updateView();
    }

    /**
     * Attaches the bottom-bar callbacks, the tap handler on the input overlay and the keyboard
     * watcher.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onSetListener() {
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        binding.inputLayout.setOnTouchListener(new View.OnTouchListener() {
            // A tap on the input overlay drops focus and hides the bar and keyboard. Returning
            // false lets the touch keep propagating.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.inputEdit.clearFocus();
                binding.inputLayout.setVisibility(View.GONE);
                hideKeyboard();
                return false;
            }
        });
        registerSoftKeyboardListener();
    }


    /**
     * Keeps the list and loads the first entry's image into the back-image view. A null or empty
     * list hides the view, and KTV mode keeps it hidden. Only the first entry is used, here and in
     * onClick.
     */
    public void showActionDialog(List<ActionDialogInfo> dialogInfos) {
        this.actionDialogs = dialogInfos;
        if (CollectionUtils.isEmpty(dialogInfos)) {
            binding.ivBack.setVisibility(View.GONE);
        } else {
            binding.ivBack.setVisibility(ktvMode ? View.GONE : View.VISIBLE);
            ImageLoader.loadImageNoAnimate(getContext(), dialogInfos.get(0).getAlertWinPic(), binding.ivBack);
        }
    }

    /**
     * Releases the message view and seat view, the music player if inflated, and the gift-value
     * observer when gift values are shown. It runs on an invalid-room kick, on switching to
     * another room, and in onDestroyView.
     */
    private void releaseRoom() {
        binding.messageView.release();
        binding.microView.release();
        if (musicPlayerView != null) musicPlayerView.release();
        if (AvRoomDataManager.get().isShowGiftValue()) GiftValueMrg.get().clearObsever();
    }

    /**
     * Copies leave mode into the data manager and takes the owner off the mic in leave mode. It
     * then picks KTV or normal mode from room info and redraws the seats and mic state. Null room
     * info always exits KTV mode.
     */
    private void refreshMicList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            AvRoomDataManager.get().isLeaveMode = roomInfo.isLeaveMode();
            if (roomInfo.isLeaveMode() && AvRoomDataManager.get().isRoomOwner()) {
                // A position of -1 is treated as not seated, so the down-mic dispatch goes out
                // only while the owner holds a seat.
                if (AvRoomDataManager.get().getMicPosition(SessionUtils.getUid()) != -1) {
                    // owner leave mic
                    getMvpPresenter().dispatchUpMic(-1, String.valueOf(currentUid), false, false, true);
                }
            }
        }
        if (roomInfo != null && roomInfo.isOpenKTV()) {
            enterKtvMode();
        } else {
            exitKtvMode();
        }
        binding.microView.getAdapter().notifyDataSetChanged();
        // Sets the gift-button listener again on every refresh, pointing the message view's gift
        // button at this fragment.
        binding.messageView.setGiftDialogBtnClickListener(this);
        refreshMicState();
    }

    /**
     * Shows the music player and bottle button only for a user on a mic outside KTV mode. With no
     * room info nothing changes. The player is inflated on first need, and only once the owner's
     * info is cached, because the owner's avatar is its background.
     */
    private void refreshMicState() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);

        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;

        if (info == null) {
            return;
        }
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(info.getUid());

        if (roomOwnerInfo != null && isOnMic) {
            if (musicPlayerView == null)
                musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
            musicPlayerView.setVisibility(ktvMode ? View.GONE : View.VISIBLE);
            musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
        }
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(isOnMic && !ktvMode ? View.VISIBLE : View.GONE);
            if(info.hasDragonGame && !ktvMode){
                // When BasicConfig.isCheck() is true the bottle button is always hidden. Otherwise
                // it shows only for a user on a mic, with the open or idle image chosen by
                // haveStartDragon.
                binding.ivGift.setVisibility(BasicConfig.INSTANCE.isCheck() ? View.GONE : (isOnMic ? View.VISIBLE : View.GONE));
                if(!isOnMic){
                    binding.ivSend.setVisibility(View.GONE);
                }else{
                    if (AvRoomDataManager.get().haveStartDragon) {
                        binding.ivGift.setImageResource(R.drawable.dragon_open);
                    } else {
                        binding.ivGift.setImageResource(R.drawable.dragon_three);
                    }
                }
            }
        }
        // Only users on a mic get the mic button. refresh then redraws the bar with that choice.
        if (isOnMic) {
            binding.bottomView.showMicBtn();
        } else {
            binding.bottomView.hideMicBtn();
        }
        binding.bottomView.refresh();
    }

    /**
     * With room info, the mic button is enabled and its open state is the inverse of
     * RtcEngineManager.isMute. The remote-mute button shows open while remote audio is not muted.
     * Without room info both mic states are off.
     */
    private void refreshMicButtons() {
        if (null != AvRoomDataManager.get().mCurrentRoomInfo) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
            if (RtcEngineManager.get().isMute) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * Updates only the remote-mute button and leaves the mic button untouched.
     */
    private void refreshRemoteMute() {
        if (null != AvRoomDataManager.get().mCurrentRoomInfo) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Public entry that resyncs the mic and remote-mute buttons.
     */
    public void refreshButtons() {
        refreshMicButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the room views each time the view is destroyed.
        releaseRoom();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * Click handler wired through the data binding. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_img:
                // Opens the skip URL of the first action entry. An empty list does nothing.
                if (!CollectionUtils.isEmpty(actionDialogs)) {
                    ActionDialogInfo info = actionDialogs.get(0);
                    CommonWebViewActivity.startWithUrl(getContext(), info.getSkipUrl());
                }
                break;
            case R.id.stv_ktv_song:
                KtvSongListActivity.start(mContext);
                break;
            case R.id.input_send:
                sendChatMessage();
                break;
            case R.id.iv_notice:
                showRoomTitleDialog();
                break;
            case R.id.iv_ktv_contribute_list:
                showRoomRank();
                break;
            // Resets the button and reports the result only after clearDragonBar2 emits.
            case R.id.cancel_dragon:
                ((AVRoomActivity) getActivity()).clearDragonBar2()
                        .subscribe(m -> {
                            binding.ivGift.setImageResource(R.drawable.dragon_three);
                            binding.ivSend.setVisibility(View.GONE);
                            getMvpPresenter().sendDragonResult();
                        });
                break;
            case R.id.play_dragon:
                // Ignores taps that come within 500 ms of the previous one, so quick repeat taps
                // do not send a second start or stop request.
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                onDragonPlay();
                break;
        }
    }

    /**
     * Starts or stops the bottle depending on haveStartDragon. The face of type 2 is taken as the
     * bottle; the loop does not break, so the last match wins. A null face list shows a toast, and
     * no match returns silently. Both requests show a loading indicator and are tied to the
     * lifecycle.
     */
    @SuppressLint("CheckResult")
    private void onDragonPlay() {
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            this.toast("能量瓶正在准备");
            return;
        }
        FaceInfo dragon = null;
        for(FaceInfo faceInfo : faceInfos){
            if(faceInfo.getFaceType() == 2){
                dragon = faceInfo;
            }
        }
        if(dragon == null){
            return;
        }

        if(AvRoomDataManager.get().haveStartDragon){
            DragonBallModel.get().clearDragonBar(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                    .compose(bindToLifecycle())
                    .compose(new LoadingTransformer<>(true))
                    .subscribe(m -> {
                        onDragonEnd(m);
                    });
        }else{
            // Copies the face into a final local so the anonymous consumer can capture it.
            FaceInfo temp = dragon;
            DragonBallModel.get().getDragonBar(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                    .compose(bindToLifecycle())
                    .compose(new LoadingTransformer<>(true))
                    .subscribe(new Consumer<DragonBarInfo>() {
                        @Override
                        public void accept(DragonBarInfo dragonBarInfo) {
                            // Sends the face with the value and generated flag returned by the
                            // server, then marks the bottle started. The flag is set only when the
                            // request succeeds.
                            getMvpPresenter().sendFace(temp, dragonBarInfo.getValue(), dragonBarInfo.isIsGen());
                            binding.ivGift.setImageResource(R.drawable.dragon_open);
                            binding.ivSend.setVisibility(View.VISIBLE);
                            AvRoomDataManager.get().haveStartDragon = true;
                        }
                    });
        }
    }

    /**
     * Stops the bottle: idle image, hidden send button, sendDragons on the presenter, then the
     * flag is reset.
     */
    private void onDragonEnd(String m) throws Exception {
        binding.ivGift.setImageResource(R.drawable.dragon_three);
        binding.ivSend.setVisibility(View.GONE);
        getMvpPresenter().sendDragons();
        AvRoomDataManager.get().haveStartDragon = false;
    }


    /**
     * Sends the typed text as is. Clearing the field is done through clearInputText.
     */
    private void sendChatMessage() {
        sendMessage(binding.inputEdit.getText().toString());
        StatUtil.onEvent("room_chat", "语音房_公屏发言");
    }

    /**
     * Checks, in order, IM login, non-empty content and then, with room info, a closed screen and
     * the user's mute flag. Each failure shows a toast and returns. With no room info nothing is
     * sent and no toast appears.
     */
    @SuppressLint("CheckResult")
    private void sendMessage(String content) {
        if (!AuthModel.get().isImLogin()) {
            ToastUtils.show("网络异常，请重试！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入要发送的内容哦~");
            return;
        }

        if (null != AvRoomDataManager.get().mCurrentRoomInfo) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }

            UserInfo userInfo = SessionUtils.getUserInfo();
            if (userInfo.isMute()) {
                ToastUtils.show("您已被禁言，请稍后再试~");
                return;
            }

            getMvpPresenter().sendText(content);
            // 3-second countdown on the send button
            Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                    .take(4L)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        // Runs after the last tick and restores the label and clickability.
                        binding.tvSendText.setText("发送");
                        binding.tvSendText.setClickable(true);
                    })
                    .doOnSubscribe(disposable -> {
                        // The button stops taking clicks as soon as the countdown subscribes,
                        // before the first tick.
                        binding.tvSendText.setClickable(false);
                    })
                    .flatMap((Function<Long, ObservableSource<Long>>) aLong -> Observable.just(3L - aLong))
                    .subscribe(aLong -> {
                        // The interval emits 0, 1, 2, 3 at 0, 1, 2 and 3 seconds, and take(4)
                        // stops after that. 3 minus each value shows 3, 2, 1, 0 before the
                        // completion handler restores the button.
                        binding.tvSendText.setText(aLong + "");

                    });
        }
    }

    /**
     * Waits 80 ms, posted on the input layout, before raising the keyboard for the bar that was
     * just shown.
     */
    public void showKeyboardDelayed() {
        binding.inputLayout.postDelayed(() -> {
            showKeyboard();
        }, 80L);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(getActivity(), binding.inputEdit);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getActivity(), binding.inputEdit);
    }

    private void registerSoftKeyboardListener() {
        // Hooks micStateListener to the activity's keyboard height watcher.
        KeyboardHeightWatcher.attach(getActivity(), micStateListener);
    }

    /**
     * Sends a gift to one target. A null room or gift ends silently. The fifth argument is 1 when
     * the target is the room uid and 3 otherwise: with room uid 500, target 500 gives 1 and target
     * 42 gives 3. The request runs on io and is observed on main.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String comboId, boolean continuous) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftInfo == null)
            return;

        GiftModel.get().sendRoomGift(giftInfo, targetUid, roomInfo.getUid(), giftNum, targetUid == roomInfo
                .getUid() ? 1 : 3, comboId, continuous)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Gathers each member's uid in list order. Gift type 3 goes through sendLuckyBagToWholeMicro,
     * which is not tied to the lifecycle; other types go through sendRoomMultiGift. A null room
     * ends silently.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUidList, int giftNum, String comboId, boolean continuous) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < targetUidList.size(); i++) {
            targetUids.add(targetUidList.get(i).getUid());
        }

        if (giftInfo.getGiftType() == 3) {
            GiftModel.get().sendLuckyBagToWholeMicro(giftInfo.getGiftId(), targetUids, roomInfo.getUid(),
                    giftNum, giftInfo.getGoldPrice()).subscribe();
        } else {
            GiftModel.get().sendRoomMultiGift(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), giftNum,
                    giftInfo.getGoldPrice(), comboId, continuous).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * Redraws mic state, buttons and all seats. The position is not used.
     */
    void onMicChanged(int position) {
        refreshMicState();
        refreshMicButtons();
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Clears the open-mic flag, seats the current user at the given position through the
     * presenter, then shows a notice dialog. The host must be a BaseMvpActivity for the cast.
     */
    void embraceOnMic(int position) {
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().handleUpMic(position, String.valueOf(AuthModel.get().getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips),
                getString(R.string.embrace_on_mic),
                true,
                null);
    }

    void onMicLeft(int position) {
        refreshMicState();
        refreshMicButtons();
        // Resets the vacated seat's item before the full redraw.
        binding.microView.resetMicItem(position);
        binding.microView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Bottom-bar callbacks. The face and gift dialogs are cached per listener and dropped when
     * dismissed.
     */
    private class BottomBarListener extends BottomBarCallback {
        private ExpressionDialog expressionDialog = null;

        @Override
        public void onMicToggle() {
            // Toggles local mute only when the user holds a seat, the seat is not mic-muted and
            // the engine is not in audience role. mIsNeedOpenMic flips along with the engine mute,
            // keeping the two in step.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get()
                    .getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) {
                return;
            }
            if (!roomQueueInfo.mRoomMicInfo.isMicMute() && !RtcEngineManager.get().isAudienceRole) {
                AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                refreshMicButtons();
            }
        }

        @Override
        public void onFaceClick() {
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.refreshMicPoints();
            }
            // Only mic holders or the room owner may send faces. Anyone else gets a toast.
            if (!(AvRoomDataManager.get().isOnMic(currentUid) || AvRoomDataManager.get().isRoomOwner())) {
                toast("上麦才能发表情哦!");
                return;
            }
            // The dialog is created once and reused while open. Dismissal nulls it, so the next
            // tap builds a new one.
            if (expressionDialog == null) {
                expressionDialog = new ExpressionDialog(getContext());
                expressionDialog.setOnDismissListener(di -> this.onExpressionDismissed(di));
            }
            if (!expressionDialog.isShowing()) {
                expressionDialog.show();
            }
        }

        private void onExpressionDismissed(DialogInterface di) {
            expressionDialog = null;
        }

        /**
         * Shows and focuses the input bar, then raises the keyboard after a delay. With no room
         * info or a closed public screen nothing opens.
         */
        @Override
        public void onInputClick() {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }
            StatUtil.onEvent("room_input_box_click", "语音房_底部文字输入框点击");

            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboardDelayed();
        }

        /**
         * Cached gift panel built with uid 0 as its target, and recreated after each dismissal.
         */
        private GiftDialog giftDialog = null;

        @Override
        public void showGiftPanel() {
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
                binding.microView.refreshMicPoints();
            }
            if (giftDialog == null) {
                giftDialog = new GiftDialog(mContext, 0L, false);
                giftDialog.setSendGiftListener(AvRoomGameFragment.this);
                giftDialog.setPresenter(getMvpPresenter());
                giftDialog.setOnDismissListener(di -> this.onGiftDismissed(di));
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }


        }

        private void onGiftDismissed(DialogInterface di) {
            giftDialog = null;
        }

        /**
         * Builds a new more-menu on each tap and stores it in moreDialog, so room events can
         * dismiss it.
         */
        @Override
        public void showMoreMenu() {
            moreDialog = new RoomMoreDialog(mContext);
            moreDialog.setListener(new RoomMoreDialog.RoomMoreListener() {
                @Override
                public void onAudioEffect() {
                    if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                        return;
                    }
                    final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    // Leaving quality 1 needs confirmation. From any other value the change
                    // applies directly.
                    if (roomInfo.getAudioQuality() == 1) {
                        getDialogManager().showOkCancelDialog("是否开启高音质模式，该效果会导致声音较大延迟，请谨慎选择", true,
                                () -> {
                                    openRoomSettings(roomInfo);
                                });
                    } else {
                        openRoomSettings(roomInfo);
                    }
                }

                @Override
                public void onKtvSwitch() {
                    // Outside KTV mode this asks before turning KTV on. Inside it, it opens song
                    // selection.
                    if (!ktvMode) {
                        getDialogManager().showOkCancelDialog("是否开启KTV功能,开启后所有坑上用户可以通过KTV入口点歌", "开启", "返回",
                                () -> {
                                    switchKtvMode();
                                });

                    } else {
                        KtvSelectSongActivity.start(mContext, false);
                    }
                }

                // Turning gift values on needs no confirmation. Turning them off asks only when
                // FeatureGate feature 1 is enabled.
                @Override
                public void onGiftValueSwitch() {
                    if (!AvRoomDataManager.get().isShowGiftValue()) {
                        toggleGiftValue();
                        return;
                    }
                    if (!FeatureGate.get().isEnabled(1)) {
                        toggleGiftValue();
                        return;
                    }
                    FeatureGate.get().showConfirmDialog(mContext, getDialogManager(), 1,
                            () -> toggleGiftValue());
                }

                // Requests the opposite of the current value. The value is captured before the
                // call, so the stat event names the requested direction. The request is dropped at
                // DESTROY_VIEW. A non-null second argument is shown as a toast; otherwise the stat
                // event is logged.
                private void toggleGiftValue() {
                    boolean open = !AvRoomDataManager.get().isShowGiftValue();
                    GiftValueModel.get().openGiftValue(open)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String s1) {
                                    super.accept(s, s1);
                                    if (s1 != null) {
                                        ToastUtils.show(s1);
                                    } else if (open) {
                                        StatUtil.onEvent("open_charm", "语音房_开启魅力值");
                                    } else {
                                        StatUtil.onEvent("close_charm", "语音房_关闭魅力值确定");
                                    }
                                }
                            });
                }
            });
            moreDialog.show();
        }

        @Override
        public void toggleRemoteMute() {
            // Flips remote mute in the engine and redraws only that button.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
            refreshRemoteMute();
        }

        @Override
        public void onNewsClick() {
            StatUtil.onEvent("room_news_click", "语音房_底部消息按钮");
            RoomMsgActivity.start(mContext);
        }
    }

    /**
     * Opens the title dialog with the room's description and introduction, and keeps it for
     * onActivityResult. With no room info no dialog opens.
     */
    @Override
    public void showRoomTitleDialog() {
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return;
        }

        roomTitleDialog = RoomTitleDialogFragment.newInstance(info.getRoomDesc(), info.getIntroduction());
        roomTitleDialog.show(getActivity().getSupportFragmentManager(), "roomTitle");
    }

    @Override
    public void showRoomRank() {
        // The tag lookup keeps a second rank dialog from stacking. The dialog also needs
        // roomOwnerInfo, set by refreshMicState.
        if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
            return;
        }

        if (roomOwnerInfo != null) {
            StatUtil.onEvent("room_list_click", "房间内榜单点击次数");
            RoomRankDialogFragment.newInstance(roomOwnerInfo.getUid()).show(getChildFragmentManager(), "dialog_fragment_room_rank");
        }
    }

    @Override
    public void onRoomInfoUpdateFailed(String error) {
    }

    @Override
    public void onRoomInfoUpdated(RoomInfo info) {
        // Passes the updated info to the settings presenter only when the new quality is 2.
        if (info.getAudioQuality() == 2) {
            roomSettingPresenter.syncRoomInfo(info);
        }
    }

    @Override
    public void onRoomInfoSaved(RoomInfo info) {
    }

    @Override
    public void onRoomSettingTabsLoaded(List<RoomSettingTabInfo> tabs) {
    }

    /**
     * KTV mode blocks the switch with a toast. The owner path also sends leave mode; the admin
     * path sends the room uid instead. A user who is neither sends no request.
     */
    private void openRoomSettings(RoomInfo info) {
        if (ktvMode) {
            ToastUtils.show("KTV模式下暂时不支持切换音质哦~~");
            return;
        }
        // toggles between normal (1) and high (2) audio quality
        if (AvRoomDataManager.get().isRoomOwner()) {
            roomSettingPresenter.updateRoomInfo(info.title,
                    info.getRoomDesc(),
                    info.getIntroduction(),
                    info.roomPwd,
                    info.getRoomTag(),
                    info.tagId,
                    info.isHasAnimationEffect(),
                    info.isLeaveMode(),
                    info.getAudioQuality() == 1 ? 2 : 1);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            roomSettingPresenter.updateRoomInfoByAdmin(info.getUid(),
                    info.title,
                    info.getRoomDesc(),
                    info.getIntroduction(),
                    info.roomPwd,
                    info.getRoomTag(),
                    info.tagId,
                    info.isHasAnimationEffect(),
                    info.getAudioQuality() == 1 ? 2 : 1);
        }

    }

    /**
     * Passes results on to the title dialog first, then handles a seat invite: request 200 with
     * result 100 and extras holding a non-empty "account".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (roomTitleDialog != null) {
            roomTitleDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            // Integer.MIN_VALUE marks a missing position, so a result without one does nothing.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getMvpPresenter().inviteMic(AccountUtils.parseLong(account), position);
        }
    }

    @Override
    public void onRoomOperationFailed(String operate) {

    }

    /**
     * Moves a removed member off their seat, deletes them from the manager list, and clears the
     * creator record if they were the owner.
     */
    void onRoomMemberRemoved(String account) {
        // downMic
        if (AvRoomDataManager.get().isOnMic(AccountUtils.parseLong(account))) {
            int position = AvRoomDataManager.get().getMicPosition(AccountUtils.parseLong(account));
            getMvpPresenter().downMic(position, true);
        }

        // remove RoomManager
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        // Removing through the iterator keeps the loop valid while the list changes.
        // Objects.equals accepts null accounts, and every match is removed, not only the first.
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }

        // remove room create
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    /**
     * Asks for confirmation before changing seats while a bottle is open. On confirm, the bottle
     * is cleared and the seat request sent.
     */
    @Override
    public void confirmDragonBottle(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false,
                () -> sendAfterDragonClear(position, targetUid, needOpenMic, info));
    }

    /**
     * The seat request goes out right after subscribing, without waiting for the clear. The dragon
     * result is reported when the clear emits.
     */
    private void sendAfterDragonClear(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        ((AVRoomActivity) getActivity()).clearDragonBar2()
                .subscribe(m -> sendDragonResultAfterClear(m));
        getMvpPresenter().handleUpMic(position, targetUid, needOpenMic, info);
    }

    /**
     * In KTV mode, asks first. On confirm the user's songs are deleted, and the seat request goes
     * out only after the deletion emits.
     */
    @Override
    public void confirmKtvSendToMic(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        getDialogManager().showOkCancelDialog("KTV模式下换麦会移除您已点的所有歌曲,确定进行此操作?", false,
                () -> clearKtvSongsThenSendAction(position, targetUid, needOpenMic, info));
    }

    private void sendDragonResultAfterClear(String m) throws Exception {
        getMvpPresenter().sendDragonResult();
    }
    private void clearKtvSongsThenSendAction(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(m->sendToMicAfterKtvClear(position, targetUid, needOpenMic, info, m));
    }

    private void sendToMicAfterKtvClear(int position, String targetUid, boolean needOpenMic, RoomInfo info, String m) throws Exception {
        getMvpPresenter().handleUpMic(position, targetUid, needOpenMic, info);
    }

    /**
     * Consumer that ignores the result of the song deletion in confirmDownMic.
     */
    private static void onIgnored(String m) throws Exception {
    }

    @Override
    public void clearInputText() {
        // Presenter callback that empties the input field.
        binding.inputEdit.setText("");
    }

    /**
     * Shows a toast on the main thread for each anti-spam event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        Toast.makeText(getContext(), "发送失败，喵音提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendToMic(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        // With no FeatureGate feature enabled, the seat change goes through at once. Otherwise it
        // waits for confirmation under feature 4.
        if (!FeatureGate.get().isAnyEnabled()) {
            getMvpPresenter().handleUpMic(position, targetUid, needOpenMic, info);
            return;
        }
        FeatureGate.get().showConfirmDialog(mContext, getDialogManager(), 4,
                () -> sendDirect(position, targetUid, needOpenMic, info));
    }

    private void sendDirect(int position, String targetUid, boolean needOpenMic, RoomInfo info) {
        getMvpPresenter().handleUpMic(position, targetUid, needOpenMic, info);
    }

    /**
     * A first call always syncs without a message. A later call returns when there is no room or
     * the value is unchanged. For example, cached false and room now true posts the "opened" tip
     * and records true; a second call with true does nothing.
     */
    private void updateGiftValueState(boolean isFirst) {
        if (!isFirst && (AvRoomDataManager.get().mCurrentRoomInfo == null || giftValueShown == AvRoomDataManager.get().isShowGiftValue())) {
            return;
        }
        giftValueShown = AvRoomDataManager.get().isShowGiftValue();
        if (!isFirst) {
            String content = "消息：房间已关闭麦上魅力值";
            if (giftValueShown) {
                content = "消息：房间已开启麦上魅力值，快来送礼物吧!";
            }
            ChatRoomMessage textNotice = ChatRoomMessageBuilder.createTipMessage(content);
            textNotice.setContent(content);
            IMNetEaseManager.get().addMessages(textNotice);
        }
        // Tells GiftValueMrg to apply the current switch, on first sync and on every change.
        GiftValueMrg.get().openOrCloseGiftValue();
    }

    /**
     * Logs the tap, then enters KTV mode locally only after the presenter's openKtv request emits.
     */
    private void switchKtvMode() {
        StatUtil.onEvent("room_switch_ktv_click", "语音房_切换KTV模式");
        getMvpPresenter().openKtv().compose(bindToLifecycle()).subscribe(m -> onKtvSwitch(m));
    }

    private void onKtvSwitch(String m) throws Exception {
        enterKtvMode();
        // Sends a music-info message with code 2712 and an empty MusicInfo, and adds the result to
        // the local message list.
        KtvHelper.sendMusicInfoMessage(2712, new MusicInfo()).subscribe(m2 -> addMessage(m2));
    }

    private static void addMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    /**
     * Switches seats, bottom bar, KTV header and label to KTV mode, hides the box and back image,
     * and stops gift-value observation. In-flight music playback is paused and the bottle views
     * are hidden. The KtvEvent subscription is replaced rather than stacked.
     */
    @SuppressLint("CheckResult")
    private void enterKtvMode() {
        if (ktvMode) {
            return;
        }
        AvRoomDataManager.get().isKTV = true;
        ktvMode = true;
        binding.microView.switchToKtv();

        KtvMusicManager.INSTANCE.reset();
        binding.bottomView.refresh();
        binding.llKtvTop.setVisibility(View.VISIBLE);
        binding.stvLabel.setVisibility(View.VISIBLE);
        updateBoxEntry(false);
        binding.ivBack.setVisibility(View.GONE);
        if (ktvSubscription != null) {
            ktvSubscription.dispose();
        }
        ktvSubscription = com.minevo.xchat_android_library.bus.EventBus.get().toObservable(KtvEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .filter((Predicate<KtvEvent>) event -> isKtvEventType(event))
                .subscribe((Consumer<KtvEvent>) event -> onKtvEvent(event));
        // Song-count updates are delivered on the main thread and last until DESTROY_VIEW.
        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(MusicCountEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<MusicCountEvent>) event -> onMusicCount(event));
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(View.GONE);
            // Pauses playback when PlayerModel reports state 1.
            if (PlayerModel.get().getState() == 1) {
                PlayerModel.get().pause();
            }
        }
        // In rooms with the dragon game, the bottle button, send button and seat bottles are
        // hidden during KTV.
        if(AvRoomDataManager.get().mCurrentRoomInfo.hasDragonGame){
            binding.ivSend.setVisibility(View.GONE);
            binding.ivGift.setVisibility(View.GONE);
            binding.microView.hideDragons();
        }
        GiftValueMrg.get().clearObsever();
    }

    private static boolean isKtvEventType(KtvEvent event) throws Exception {
        return event.getType() == 1;
    }

    private void onKtvEvent(KtvEvent event) throws Exception {
        clearRoomSongs();
    }

    private void onMusicCount(MusicCountEvent event) throws Exception {
        // Shows the chosen-song count in the KTV label.
        binding.stvLabel.setText("已点" + event.getCount() + "首");
    }

    /**
     * Closes KTV on the server and leaves KTV mode locally only when that request emits. The
     * room-wide song deletion is sent alongside without waiting.
     */
    private void clearRoomSongs() {
        getMvpPresenter().closeKtv().compose(bindToLifecycle()).subscribe(m -> onRoomSongsCleared(m));
        KtvMusicManager.INSTANCE.deleteRoomAllChooseMusic().subscribe();
    }

    private void onRoomSongsCleared(String m) throws Exception {
        exitKtvMode();
    }

    /**
     * Restores normal mode: hides the KTV views, shows the box and back image, switches the seats
     * back and stops KtvEvent handling. The music player returns only for a user on a mic.
     */
    private void exitKtvMode() {
        if (!ktvMode) {
            return;
        }
        AvRoomDataManager.get().isKTV = false;
        binding.llKtvTop.setVisibility(View.GONE);
        updateBoxEntry(true);
        binding.stvLabel.setVisibility(View.GONE);
        binding.ivBack.setVisibility(View.VISIBLE);
        ktvMode = false;
        binding.microView.switchToNormal();
        if (ktvSubscription != null) {
            ktvSubscription.dispose();
        }
        if (musicPlayerView != null) {
            if (AvRoomDataManager.get().isOnMic(currentUid)) {
                musicPlayerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any seat state change redraws every seat and the buttons. Position and state are not used.
     */
    void onMicSlotUpdated(int position, int posState) {
        binding.microView.getAdapter().notifyDataSetChanged();
        refreshButtons();
    }

    /**
     * Builds the user-card actions under fixed keys 0 to 16, one per UserCardItemFactory item. A
     * null member or room returns null. The array starts with capacity 10 and grows to hold all 17
     * entries.
     */
    @Override
    public SparseArray<OperationItem> buildMicMenu(int position, ChatRoomMember member, RoomInfo roomInfo) {
        if (member == null || roomInfo == null) {
            return null;
        }
        SparseArray<OperationItem> operationItemSparseArray = new SparseArray<>(10);

        OperationItem changeMicOperation = UserCardItemFactory.createGiftItem(getContext(), member, this);
        // The item's action calls back into muteMicSlot with the same position.
        OperationItem forbidMicOperation = UserCardItemFactory.createForbidMicItem(position, () -> muteMicSlot(position));
        OperationItem removeFromBlackListOperation = UserCardItemFactory.createDownMicItem(mContext,
                member.getAccount(), member.getNick());
        OperationItem addToBlackListOperation = UserCardItemFactory.createKickRoomItem(
                String.valueOf(roomInfo.getRoomId()), member.getAccount(), getDialogManager(), member.getNick());
        OperationItem reportOperation = UserCardItemFactory.createReportItem(getContext(), "举报", AccountUtils.parseLong(member.getAccount()));
        OperationItem downMicOperation = UserCardItemFactory.createDownMicItemWithAction(() -> confirmDownMic());
        OperationItem noForbidMicOperation = UserCardItemFactory.createAllowMicItem(position, () -> unmuteMicSlot(position));
        OperationItem sendMessageOperation = UserCardItemFactory.createManagerItem(String.valueOf(roomInfo.getRoomId()),
                member.getAccount(),
                true);
        OperationItem forbidInputOperation = UserCardItemFactory.createManagerItem(String.valueOf(roomInfo.getRoomId()),
                member.getAccount(),
                false);
        OperationItem removeManagerOperation = UserCardItemFactory.createBlacklistItem(getContext(),
                member, String.valueOf(roomInfo.getRoomId()), member.getNick());
        OperationItem kickOutOperation = UserCardItemFactory.createDecorationItem(getContext(), AccountUtils.parseLong(member.getAccount()));
        OperationItem grabMicOperation = UserCardItemFactory.createMagicItem(getContext(), member, this);
        OperationItem homeOperation = UserCardItemFactory.createUpMicItem(member.getAccount());
        // The lock and unlock items route to lockMicSlot and unlockMicSlot for this position.
        OperationItem forbidMicSlot = UserCardItemFactory.createLockSeatItem(getActivity(), () -> lockMicSlot(position));
        OperationItem openForbidMicSlot = UserCardItemFactory.createUnlockSeatItem(getActivity(), () -> unlockMicSlot(position));
        OperationItem addToManagerOperation = UserCardItemFactory.createFindHimItem(getContext(), AccountUtils.parseLong(member.getAccount()));
        OperationItem cancelBindOperation = UserCardItemFactory.createClearGiftValueItem(getContext(), AccountUtils.parseLong(member.getAccount()));

        operationItemSparseArray.put(0, changeMicOperation);
        operationItemSparseArray.put(1, forbidMicOperation);
        operationItemSparseArray.put(2, removeFromBlackListOperation);
        operationItemSparseArray.put(3, addToBlackListOperation);
        operationItemSparseArray.put(4, reportOperation);
        operationItemSparseArray.put(5, downMicOperation);
        operationItemSparseArray.put(6, noForbidMicOperation);
        operationItemSparseArray.put(7, sendMessageOperation);
        operationItemSparseArray.put(8, forbidInputOperation);
        operationItemSparseArray.put(9, removeManagerOperation);
        operationItemSparseArray.put(10, kickOutOperation);
        operationItemSparseArray.put(11, grabMicOperation);
        operationItemSparseArray.put(12, homeOperation);
        operationItemSparseArray.put(13, forbidMicSlot);
        operationItemSparseArray.put(14, openForbidMicSlot);
        operationItemSparseArray.put(15, addToManagerOperation);
        operationItemSparseArray.put(16, cancelBindOperation);

        return operationItemSparseArray;
    }

    private void muteMicSlot(int position) {
        getMvpPresenter().closeMic(position);
    }

    private void unmuteMicSlot(int position) {
        getMvpPresenter().openMic(position);
    }

    private void lockMicSlot(int position) {
        // Locks the seat on behalf of the current room's uid.
        getMvpPresenter().lockMic(position, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }

    private void unlockMicSlot(int position) {
        getMvpPresenter().unlockMic(position);
    }

    /**
     * In KTV mode, asks and then both leaves the mic and deletes the user's songs. With an open
     * bottle, asks, clears and reports it, then goes on to the gift-value check. Otherwise it goes
     * to the gift-value check directly.
     */
    private void confirmDownMic() {
        if (ktvMode) {
            getDialogManager().showOkCancelDialog("KTV模式下下麦会移除您已点的所有歌曲,确定进行此操作?", false,
                    () -> {
                        downMic();
                        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe(m -> onIgnored(m));
                    });
        } else if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false,
                    () -> {
                        ((AVRoomActivity) getActivity()).clearDragonBar2()
                                .subscribe(m -> getMvpPresenter().sendDragonResult());
                        checkGiftValueThenDownMic();
                    });
        } else {
            checkGiftValueThenDownMic();
        }
    }

    /**
     * Asks under FeatureGate feature 2 only when gift values are shown and that feature is
     * enabled, passing no dialog manager. Otherwise the user leaves the mic at once.
     */
    private void checkGiftValueThenDownMic() {
        if (AvRoomDataManager.get().isShowGiftValue() && FeatureGate.get().isEnabled(2)) {
            FeatureGate.get().showConfirmDialog(mContext, null, 2,
                    () -> downMic());
        } else {
            downMic();
        }
    }

    /**
     * Leaves the current user's seat through the IM SDK, with no callback.
     */
    private void downMic() {
        long uid = AuthModel.get().getCurrentUid();
        IMNetEaseManager.get().downMicroPhoneBySdk(AvRoomDataManager.get().getMicPosition(uid), null);
    }

    @Override
    public void showOperationDialog(List<OperationItem> operationItemList, String account) {
        // Opens the user card for the account with the given action items.
        new UserInfoDialog(mContext, AccountUtils.parseLong(account), operationItemList).show();
    }

    /**
     * Builds a new gift dialog aimed at this member each time, unlike the cached bottom-bar panel.
     */
    @Override
    public void showGiftForMember(ChatRoomMember member) {
        GiftDialog giftDialog = new GiftDialog(mContext, AccountUtils.parseLong(member.getAccount()), false);
        giftDialog.setSendGiftListener(this);
        giftDialog.setPresenter(getMvpPresenter());
        giftDialog.show();
    }

    @Override
    public void onKickedFromMic() {
        // Redraws the mic buttons before telling the user they were removed from the mic.
        refreshMicButtons();
        toast(R.string.kick_mic);
    }

    /**
     * Seat menu with invite, mute toggle, lock toggle and move. The move item is left out only
     * when the seat's member uid is the owner's uid and leave mode is on. With owner 500 and
     * member 500, leave mode gives three items; without leave mode there are four.
     */
    @Override
    public void showMicMenu(RoomMicInfo micInfo, int index, long micMemberUid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo) {
            List<OperationItem> buttons = new ArrayList<>(4);
            OperationItem embrace = new OperationItem(getString(R.string.embrace_up_mic),
                    () -> inviteToMic(index));
            OperationItem mute = new OperationItem(
                    getString(micInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic),
                    () -> toggleMicMute(micInfo, index));
            OperationItem lockOrUnlock = new OperationItem(
                    micInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic),
                    () -> toggleMicLock(micInfo, index, roomInfo));
            OperationItem changePosition = new OperationItem("移到此座位", () -> moveToSeat(index, micMemberUid));

            buttons.add(embrace);
            buttons.add(mute);
            buttons.add(lockOrUnlock);
            if (micMemberUid != roomInfo.getUid() || !roomInfo.isLeaveMode()) {
                buttons.add(changePosition);
            }
            getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel));
        }
    }

    private void inviteToMic(int index) {
        // Opens the invite screen for this seat index.
        RoomInviteActivity.start(getActivity(), index);
    }

    /**
     * Uses the mute state captured when the menu was built, not re-read at tap time.
     */
    private void toggleMicMute(RoomMicInfo micInfo, int index) {
        if (micInfo.isMicMute()) {
            getMvpPresenter().openMic(index);
        } else {
            getMvpPresenter().closeMic(index);
        }
    }

    /**
     * Like toggleMicMute, this acts on the lock state as it was when the menu opened.
     */
    private void toggleMicLock(RoomMicInfo micInfo, int index, RoomInfo roomInfo) {
        if (micInfo.isMicLock()) {
            getMvpPresenter().unlockMic(index);
        } else {
            getMvpPresenter().lockMic(index, roomInfo.getUid());
        }
    }

    private void moveToSeat(int index, long micMemberUid) {
        // Moves the given member to this index with the open-mic flag false.
        getMvpPresenter().handleUpMic(index, "" + micMemberUid, false);
    }

    @Override
    public void refreshMicAdapter() {
        // Redraws the seats only when both the seat view and its adapter exist.
        if (binding.microView != null && binding.microView.getAdapter() != null)
            binding.microView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onMicRemoved(int index) {
        // Opens the seat menu for this index with an empty account.
        getMvpPresenter().showMicMenu(index, "", false);
    }

    @Override
    public void onMicUpdated(int index, ChatRoomMember micMember) {
        // Passes the seat index and its member to the presenter's click handling.
        getMvpPresenter().onMicClick(index, micMember);
    }

    @Override
    public void onMicSelected(int index) {
        // Unlocks the seat at this index through the presenter.
        getMvpPresenter().unlockMic(index);
    }
}
