/*
 * Runs the top-level screen of a voice chat room. It hosts a child game fragment, keeps the header
 * (title, ID, online count, lock icon, KTV box) in step with the shared room state in
 * AvRoomDataManager, and routes chat room event codes to room refreshes, car effects, gift and
 * magic effects, whole-mic gifts or box prize banners. Car effects and box prize banners each wait
 * in a list and are shown one at a time: the SVGA callback advances the car list, and a 6-second
 * interval advances the banners. initiate() uses the binding and views that onFindViews() sets up.
 * Header clicks open the share, room info, settings and exit flows.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.UserCardItemFactory;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomSettingActivity;
import com.minevo.doudou.avroom.goldbox.BoxVisibilityChecker;
import com.minevo.doudou.avroom.goldbox.GoldBoxActivity;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.avroom.widget.GiftV2View;
import com.minevo.doudou.avroom.widget.MessageView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.RoomDetailBinding;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives clicks from the bound header views through binding.setClick, and receives the chosen
 * platform from the share dialog it opens.
 */
public class MicRoomFragment extends RoomBaseFragment implements View.OnClickListener
        , ShareDialog.ShareListener {

    private GiftV2View giftView;
    private SVGAImageView carSvgaView;
    private SVGAParser svgaParser;
    private RoomDetailBinding binding;
    /**
     * Child fragment placed in fm_content; new intents, activity results and action dialogs
     * received here are passed on to it.
     */
    private AvRoomGameFragment contentFragment;

    /**
     * True from the moment an effect URL is handed to the parser until playback ends, loading
     * fails or the URL is malformed; while true, new effects only join the queue.
     */
    private boolean carEffectPlaying;
    private boolean roomMinimized;
    private long roomUid;

    private Animation boxNotifyAnimation;
    /**
     * Created on the first box message; element 0 is the banner on screen, and it is removed on
     * the next 6-second tick.
     */
    private List<ChatRoomMessage> pendingBoxMessages;
    private Disposable boxNotifyDisposable;
    /**
     * Set when a new interval starts so that its first tick, which fires at once, shows the
     * message just added instead of removing it.
     */
    private boolean boxNotifyShowing;
    /**
     * The head is the effect currently playing; the end-of-playback callback drops the head and
     * starts the next one.
     */
    private List<String> carEffectQueue = new ArrayList<>();
    /**
     * Owner info taken from the user cache in refreshRoom; null when the cache has no entry, in
     * which case refreshRoomInfo leaves the ID text unset.
     */
    private UserInfo roomOwnerInfo;

    /**
     * The bundle keys used here are the ones onInitArguments reads back.
     */
    public static MicRoomFragment newInstance(long roomUid, boolean isRoomMin) {
        MicRoomFragment chatRoomGameMainFragment = new MicRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putBoolean("is_room_min",isRoomMin);
        chatRoomGameMainFragment.setArguments(bundle);
        return chatRoomGameMainFragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Blanks the title and shows the ID/online text with 0 and 0 until the next refresh fills
        // in the data for the new room.
        binding.roomTitle.setText("");
        binding.tvRoomId.setText(getString(R.string.room_id_online_number, 0,0));
        if(contentFragment!=null){
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // Missing keys fall back to uid 0 and a non-minimized room.
            roomUid = bundle.getLong("ROOM_UID", 0);
            roomMinimized = bundle.getBoolean("is_room_min", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onFindViews() {
        giftView = (GiftV2View) mView.findViewById(R.id.gift_view);
        // Binds to the already inflated root view; setClick routes the bound header clicks to
        // onClick.
        binding = DataBindingUtil.bind(mView);
        binding.setClick(this);
        carSvgaView = (SVGAImageView) mView.findViewById(R.id.room_car_svga);
        svgaParser = new SVGAParser(mContext);
        //默认先隐藏
        carSvgaView.setVisibility(View.GONE);
        carSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int currentFrame, double percentage) {

            }

            @Override
            public void a() {
                // Treats the queue head as the effect that just finished. If the queue is already
                // empty, the view is hidden; otherwise the head is removed and the new head, if
                // any, is played. Example: with [A, B], the end of A leaves [B] and starts B; the
                // end of B leaves [], and nothing else is started.
                carEffectPlaying = false;
                if (CollectionUtils.isEmpty(carEffectQueue)) {
                    carSvgaView.setVisibility(View.GONE);
                    return;
                }
                carEffectQueue.remove(0);
                if (!CollectionUtils.isEmpty(carEffectQueue)) {
                    //播放队列中的下一个座驾特效
                    playSvgaEffect(carEffectQueue.get(0));
                }
            }

            @Override
            public void b() {

            }
        });
    }

    @Override
    public void onSetListener() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // commitAllowingStateLoss lets the transaction go through without throwing even if the
        // fragment's state has already been saved.
        contentFragment = AvRoomGameFragment.newInstance(roomMinimized);
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, contentFragment).commitAllowingStateLoss();
        refreshRoom();
        // Copies the room's animation setting into the shared gift effect flag, unless the user
        // has toggled it here (haveSelfChange), which keeps the user's choice.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().haveSelfChange) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }
        // Bound to the fragment lifecycle so that events stop arriving once the fragment goes
        // away.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(roomEvent -> {
                    if (roomEvent == null) {
                        return;
                    }
                    switch (roomEvent.getEvent()) {
                        // Case 1 has no break, so it shows the screen tip and then runs the case
                        // 10 refresh; the check below adds the user's own car effect only for
                        // event 1.
                        case 1:
                            sendScreenTip();
                        case 10:
                            refreshRoom();
                            if (roomEvent.getEvent() == 1) {
                                //进入房间后展示自己的座驾
                                enqueueCarEffect(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                            }
                            break;
                        case 49:
                            //宝箱中奖通知
                            enqueueBoxMessage(roomEvent.getChatRoomMessage());
                            break;
                        case 50: {
                            //给麦上所有用户发送礼物
                            List<Long> micUids = new ArrayList<>();
                            // Walks the SparseArray by index and uses keyAt, because mic positions
                            // are keys that need not be contiguous. Members without an account or
                            // a nickname are skipped.
                            SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                            for (int i = 0; i < micQueueMemberMap.size(); i++) {
                                ChatRoomMember chatRoomMember = micQueueMemberMap.get(micQueueMemberMap.keyAt(i)).mChatRoomMember;
                                if (chatRoomMember != null && !TextUtils.isEmpty(chatRoomMember.getAccount())
                                        && !TextUtils.isEmpty(chatRoomMember.getNick())) {
                                    micUids.add(AccountUtils.parseLong(chatRoomMember.getAccount()));
                                }
                            }
                            // Sends nothing when no mic member qualified.
                            if (micUids.size() > 0) {
                                GiftModel.get().sendWholeMicroGift(roomEvent.getChatRoomMessage(), micUids, SessionUtils.getSessionId(), "").subscribe();
                            }
                        }
                        break;
                        case 51: {
                            //座驾播放
                            if (roomEvent.mRoomCarMsgAttachment != null) {
                                // These messages already carry the effect URL, so no user lookup
                                // is needed and no car message is sent back to the room.
                                enqueueCarEffect(null, roomEvent.mRoomCarMsgAttachment.effect, false);
                            }
                        }
                        break;
                        case 52:
                            showGiftEffect(roomEvent.getGiftReceiveInfo());
                            break;
                        case 53:
                            showMultiGiftEffect(roomEvent.getMultiGiftReceiveInfo());
                            break;
                        case 57:
                            showMagicEffect(roomEvent.getMagicReceivedInfo());
                            break;
                        case 64:
                            showMultiMagicEffect(roomEvent.getMultiMagicReceivedInfo());
                            break;
                        default:
                            break;
                    }
                });
    }

    private void sendScreenTip() {
        // A closed public screen takes priority: the first message content and a "room public
        // screen closed" tip are both added to the closed-screen messages. Only when the screen is
        // open and animation effects are off is a "gift effects" tip added. With no room info,
        // nothing is added.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            //公屏状态
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            ChatRoomMessage msgRoot = IMNetEaseManager.get().getFirstMessageContent();
            chatRoomMessage.setContent("房间公屏已关闭");
            IMNetEaseManager.get().addCloseScreenMessages(msgRoot);
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
            //动画特效关闭状态
            ChatRoomMessage animChatRoomMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
            animChatRoomMessage.setContent("礼物特效");
            IMNetEaseManager.get().addCloseScreenMessages(animChatRoomMessage);
        }
    }

    /**
     * With the owner cached, shows the owner's number and the pretty-number icon. Otherwise it
     * only fires a request for the owner's info and leaves the ID text as it was; the room
     * binding, gift effect flag and online count are updated either way.
     */
    private void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (roomOwnerInfo != null) {
            binding.tvRoomId.setText("ID:" + roomOwnerInfo.getErbanNo());
            binding.ivPrettyNumber.setVisibility(roomOwnerInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
        } else {
            UserModel.get().requestUserInfo(roomInfo.getUid()).subscribe();
        }
        binding.setRoomInfo(roomInfo);
        binding.setGiftEffect(AvRoomDataManager.get().mIsNeedGiftEffect);
        binding.tvOnlineNum.setText("在线" + roomInfo.onlineNum);
    }

    /**
     * Does nothing until room info exists. The gift effect flag follows the room setting only
     * while the user has not toggled it locally. refreshRoomInfo runs last, so it sees the owner
     * info cached just above.
     */
    public void refreshRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        updateKtvButton(roomInfo.isOpenKTV());
        binding.setRoomInfo(roomInfo);
        if (!AvRoomDataManager.get().haveSelfChange) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }
        binding.setGiftEffect(AvRoomDataManager.get().mIsNeedGiftEffect);
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        binding.roomTitle.setText(roomInfo.getTitle());
        if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
            binding.ivRoomLock.setVisibility(View.VISIBLE);
        } else {
            binding.ivRoomLock.setVisibility(View.GONE);
        }
        refreshRoomInfo();
    }

    /**
     * The KTV treasure box shows only when KTV is open and BoxVisibilityChecker does not report
     * the box as disabled.
     */
    private void updateKtvButton(boolean openKtv) {
        if (openKtv == false) {
            binding.ivKtvTreasureBox.setVisibility(View.GONE);
        } else {
            binding.ivKtvTreasureBox.setVisibility(BoxVisibilityChecker.isBoxDisabled() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 排队展示座驾动画
     */
    @SuppressLint("CheckResult")
    private void enqueueCarEffect(String uid, String effectUrl, boolean parseUserInfo) {
        //展示自己的座驾
        if (parseUserInfo) {
            // The uid is parsed with Long.valueOf, so it must be a numeric string. handleCarInfo
            // then decides whether anything is queued or broadcast.
            UserModel.get()
                    .getUserInfo(Long.valueOf(uid), true)
                    .compose(bindToLifecycle())
                    .subscribe(userInfo -> {
                        handleCarInfo(userInfo);
                    });
        } else {
            if (TextUtils.isEmpty(effectUrl)) {
                return;
            }
            // With gift effects off, nothing is queued, and playSvgaEffect returns early as well,
            // so the effect is dropped.
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carEffectQueue.add(effectUrl);
            }
            // Starts at once only when nothing is loading or playing and the view's a() returns
            // false. Otherwise the URL waits in the queue until the end-of-playback callback
            // reaches it.
            if (!carSvgaView.a() && !carEffectPlaying) {
                //请求到了座驾地址，开始播放特效
                playSvgaEffect(effectUrl);
            }
        }
    }

    private void handleCarInfo(UserInfo userInfo) throws Exception {
        // Only a car that is in use and has status 3 is handled. The room broadcast below is sent
        // even when local gift effects are off.
        if (userInfo != null && userInfo.getCarInfo() != null && userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3) {
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carEffectQueue.add(userInfo.getCarInfo().getEffect());
            }
            if (!carSvgaView.a() && !carEffectPlaying) {
                //请求到了座驾地址，开始播放特效
                playSvgaEffect(userInfo.getCarInfo().getEffect());
            }
            //发送座驾播放消息
            IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.getCarInfo(), userInfo.getUid(), userInfo.getNick())
                    .subscribe();
        }
    }

    /**
     * 开始播放座驾effect
     */
    private void playSvgaEffect(String effectUrl) {
        // Both guards return before carEffectPlaying is set, so a skipped URL never blocks later
        // effects.
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (TextUtils.isEmpty(effectUrl)) {
            return;
        }
        // Set before the asynchronous parse, so an effect that arrives while this one loads is
        // queued instead of starting a second parse.
        carEffectPlaying = true;
        try {
            svgaParser.b(new URL(effectUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Plays the parsed animation a single time and clears the frame once it stops.
                    carSvgaView.setVisibility(View.VISIBLE);
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true);
                    carSvgaView.setImageDrawable(new SVGADrawable(videoItem));
                    carSvgaView.b();
                }

                @Override
                public void onError() {
                    // On a load failure the flag is cleared and the view hidden, so the next
                    // enqueued effect can start directly.
                    carEffectPlaying = false;
                    carSvgaView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL only resets the flag; the view's visibility is left as it was.
            carEffectPlaying = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When the dragon feature has been started, leaving needs confirmation. After
                // confirming, the dragon bar is cleared first, then the result is sent and the
                // activity finished.
                if (AvRoomDataManager.get().haveStartDragon) {
                    getDialogManager().showConfirm("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, new CommonDialog.DialogCallback() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onOk() {
                            ((AVRoomActivity) getActivity()).clearDragonBar2().compose(bindToLifecycle())
                                    .subscribe(result -> {
                                        new HomePartyPresenter().sendDragonResult();
                                        getActivity().finish();
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_ktv_treasure_box:
                GoldBoxActivity.start(getActivity());
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setShareType(1);
                shareDialog.setShareListener(this);
                // The share dialog is shown only while the activity window has focus; otherwise
                // the click does nothing.
                if (getActivity().hasWindowFocus()) {
                    shareDialog.show();
                }
                break;
            case R.id.ll_id:
            case R.id.room_title:
                // The room description and introduction dialog opens only when room info is
                // present.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    RoomTitleDialogFragment.newInstance(AvRoomDataManager.get().mCurrentRoomInfo.getRoomDesc(),
                            AvRoomDataManager.get().mCurrentRoomInfo.getIntroduction()).show(getChildFragmentManager(), "roomTitle");
                }
                break;
            case R.id.room_more:
                showMoreMenu();
                break;
        }
    }

    /**
     * Order: report, gift effect toggle, then public screen toggle and settings (owner or admin
     * only), then quit; the labels reflect the current closed-screen and gift effect states when
     * the menu is built.
     */
    private void showMoreMenu() {
        List<OperationItem> buttonItemList = new ArrayList<>();
        buttonItemList.add(UserCardItemFactory.createReportItem(mContext, "举报房间", SessionUtils.getSessionId()));
        OperationItem quitButton = new OperationItem("退出房间", () -> {onExitRoomClicked();});
        OperationItem settingsButton = new OperationItem("房间设置", () -> {openRoomSetting();});
        OperationItem publicChatButton = new OperationItem(
                AvRoomDataManager.get().mCurrentRoomInfo != null
                    && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()
                    ? "开启房间公屏" : "关闭房间公屏",
                () -> {
                    toggleCloseScreen();
                });
        // This local roomUid holds the current user's uid, not the room uid field, and is used for
        // the owner check below.
        String roomUid = String.valueOf(AuthModel.get().getCurrentUid());
        buttonItemList.add(new OperationItem(
                AvRoomDataManager.get().mIsNeedGiftEffect
                    ? "关闭我的礼物特效"
                    : "开启我的礼物特效",
            () -> {
                toggleGiftEffect();
            }));

        if (AvRoomDataManager.get().isRoomOwner(roomUid)
                || AvRoomDataManager.get().isRoomAdmin()) {
            buttonItemList.add(publicChatButton);
            buttonItemList.add(settingsButton);
        }
        buttonItemList.add(quitButton);
        // The cancel label is passed along with the items; nothing is shown if the activity's
        // dialog manager is null.
        CommonDialog dialog = ((BaseMvpActivity)getActivity()).getDialogManager();
        if (dialog != null) {
            dialog.showActions(buttonItemList, "取消");
        }
    }

    private void onExitRoomClicked() {
        // The KTV warning, shown when the owner is on mic in KTV mode, takes priority over the
        // dragon warning; with neither condition, the room closes at once.
        if (AvRoomDataManager.get().isKTV && AvRoomDataManager.get().isOwnerOnMic()) {
            getDialogManager()
                    .showConfirm("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false, () -> {exitRoomAfterKtv();});
        } else if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager()
                    .showConfirm("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, () -> {exitRoomAfterDragon();});
        } else {
            ((AVRoomActivity)getActivity()).requestClose();
        }
    }

    private void exitRoomAfterKtv() {
        ((AVRoomActivity)getActivity()).requestClose();
    }

    @SuppressLint("CheckResult")
    private void exitRoomAfterDragon() {
        ((AVRoomActivity)getActivity()).clearDragonBar2()
                .subscribe(result -> exitRoomAfterPresenter(result));
    }

    /**
     * The dragon result is sent first, and the close is delayed by 500 ms through a post on the ID
     * view.
     */
    private void exitRoomAfterPresenter(String result) throws Exception {
        new HomePartyPresenter().sendDragonResult();
        binding.tvRoomId.postDelayed(() -> finishRoomActivity(), 500);
    }

    private void finishRoomActivity() {
        ((AVRoomActivity)getActivity()).requestClose();
    }

    private void openRoomSetting() {
        RoomSettingActivity.start(getContext(), AvRoomDataManager.get().mCurrentRoomInfo);
    }

    private void toggleGiftEffect() {
        // Marks the flag as user-set so that refreshRoom and initiate stop overwriting it from the
        // room's animation setting.
        AvRoomDataManager.get().haveSelfChange = true;
        AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
        toast(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
        binding.setGiftEffect(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    @SuppressLint("CheckResult")
    private void toggleCloseScreen() {
        // Requests the opposite of the current closed-screen state; this needs room info to be
        // non-null, which the menu does not check.
        AvRoomModel.get()
            .closeScreen(
                AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                !AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe((r, e) -> {
                onCloseScreenResult(r, e);
            });
    }

    /**
     * Only a successful update is passed on, carrying the returned room; errors are dropped
     * silently.
     */
    private static void onCloseScreenResult(RoomInfo r, Throwable e) throws Exception {
        if (e == null) {
            IMNetEaseManager.get().closeOpenScreen(r.getRoomId(), r).subscribe();
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        StatUtil.onEvent("room_share_click", "语音房_分享");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if(roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(() -> {dismissShareDialog();})
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            onShareSuccess(s);
                        }

                        public void onShareSuccess(String result) {
                            toast(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    private void dismissShareDialog() throws Exception {
        getDialogManager().dismiss();
    }

    /**
     * 显示活动弹窗
     */
    @Override
    public void showActionDialogs(List<ActionDialogInfo> info) {
        // Dialogs are passed on only while the child fragment is attached.
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.showActionDialog(info);
        }
    }

    @Override
    public void onDestroy() {
        // The gift view is released before the base class is destroyed; the box banner animation
        // is cancelled afterwards.
        if (giftView != null) {
            giftView.release();
        }
        super.onDestroy();
        if (boxNotifyAnimation != null) {
            boxNotifyAnimation.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 状态变化时刷新房间信息
     */
    @Override
    public void onStatusChanged(int state) {
        super.onStatusChanged(state);
        // Only the header info is refreshed here; the title, lock and KTV box are left to
        // refreshRoom.
        refreshRoomInfo();
    }

    /**
     * 展示魔法礼物的特效
     */
    private void showMagicEffect(MagicReceivedInfo magicReceivedInfo) {
        // Magic effects that arrive while the fragment is not resumed are dropped, not queued.
        if (magicReceivedInfo == null || !isResumed()) return;
        giftView.showMagic(magicReceivedInfo);
    }

    /**
     * 展示魔法多人礼物特效
     */
    private void showMultiMagicEffect(MultiMagicReceivedInfo giftReceiveInfo) {
        if (giftReceiveInfo == null || !isResumed()) return;
        giftView.showMultiMagic(giftReceiveInfo);
    }

    /**
     * 展示多人礼物
     */
    private void showMultiGiftEffect(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        // Unlike the single-gift and magic handlers, this one does not check isResumed, so
        // multi-gift effects are shown in any state.
        if (multiGiftReceiveInfo == null) return;
        giftView.showMultiGift(multiGiftReceiveInfo);
    }

    /**
     * 展示礼物
     */
    private void showGiftEffect(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null || !isResumed()) return;
        giftView.showSingleGift(giftReceiveInfo);
    }

    /**
     * Trace: with [] and m1 added, the list becomes [m1] and an interval starts; tick 0 keeps m1
     * (showing is true) and shows it. At 6 s, m1 is removed; if m2 came meanwhile, m2 is shown,
     * otherwise takeWhile ends the interval.
     */
    private void enqueueBoxMessage(ChatRoomMessage message) {
        if (pendingBoxMessages == null) {
            pendingBoxMessages = new ArrayList<>();
        }
        pendingBoxMessages.add(message);
        // A size of 1 means the list was empty, which only happens after the earlier interval
        // ended, so a new interval starts; a larger size means the running interval will reach the
        // new message.
        if (boxNotifyDisposable == null || pendingBoxMessages.size() == 1) {
            boxNotifyShowing = true;
            //每6秒展示一条宝箱消息，展示前移除上一条
            boxNotifyDisposable = Observable.interval(0, 6, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::removeFirstBoxMessage)
                    .takeWhile(this::hasBoxMessages)
                    .subscribe(this::showBoxMessage);
        }
    }

    /**
     * Skips removal only on the first tick after a start, then clears the flag so every later tick
     * removes the banner just shown.
     */
    private void removeFirstBoxMessage(Long repeatTime) throws Exception {
        if (pendingBoxMessages.size() > 0 && !boxNotifyShowing) {
            pendingBoxMessages.remove(0);
        }
        boxNotifyShowing = false;
    }

    /**
     * Ends the interval as soon as a removal empties the list.
     */
    private boolean hasBoxMessages(Long repeatTime) throws Exception {
        return pendingBoxMessages.size() > 0;
    }

    private void showBoxMessage(Long repeatTime) throws Exception {
        buildBoxNotify(pendingBoxMessages.get(0));
    }

    /**
     * 显示宝箱中奖通知
     */
    private void buildBoxNotify(ChatRoomMessage message) {
        // Without room info, the tick passes without showing a banner, and the message is still
        // removed on the next tick.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        SuperTextView boxNotify = (SuperTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        // The attachment is cast directly, so every queued message must carry a
        // RoomBoxPrizeAttachment.
        RoomBoxPrizeAttachment bpa = (RoomBoxPrizeAttachment) message.getAttachment();
        // Builds the text from coloured parts: an exclamation and the prize name in opaque white,
        // and the winner's nickname in red; box type 1 picks the golden box wording, and any other
        // type picks the diamond box wording.
        boxNotify.setText(new MessageView.MessageViewBuilder(boxNotify)
                .append("厉害了! ", new ForegroundColorSpan(0xFFFFFFFF))
                .append(bpa.getNick() + " ", new ForegroundColorSpan(0xFFFF4C4C))
                .append(bpa.getBoxType() == 1 ? "开黄金宝箱获得 " : "开启钻石宝箱获得 ", new ForegroundColorSpan(0xFFFFFFFF))
                .append(bpa.getPrizeName(), new ForegroundColorSpan(0xFFFFFFFF))
                .build());
        startBoxNotifyAnimation(boxNotify);
    }

    private void startBoxNotifyAnimation(TextView boxNotify) {
        // The animation is loaded once and reused for every banner.
        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        // Clears the previous banner so that only one is ever in the container.
        binding.boxNotifyContainer.removeAllViews();
        binding.boxNotifyContainer.setVisibility(View.VISIBLE);
        binding.boxNotifyContainer.addView(boxNotify);
        binding.boxNotifyContainer.startAnimation(boxNotifyAnimation);
        // The listener is set again on each call; when the animation ends, the banner is removed
        // and the container hidden until the next tick adds one.
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxNotifyContainer.removeAllViews();
                binding.boxNotifyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
