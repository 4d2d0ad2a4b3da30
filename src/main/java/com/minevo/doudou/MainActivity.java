package com.minevo.doudou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.bugly.Bugly;
import com.minevo.config.AppConstants;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.ktv.KtvMusicManager;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.ui.FCFragment;
import com.minevo.doudou.friendcircle.ui.FCRecordActivity;
import com.minevo.doudou.home.fragment.HomeHallFragment;
import com.minevo.doudou.home.fragment.MeFragment;
import com.minevo.doudou.home.fragment.MsgFragment;
import com.minevo.doudou.home.fragment.SquareFragment;
import com.minevo.doudou.home.presenter.MainPresenter;
import com.minevo.doudou.home.view.RoomInfoView;
import com.minevo.doudou.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.minevo.doudou.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.minevo.doudou.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.minevo.doudou.reciever.OnePixelReceiver;
import com.minevo.doudou.room.view.RoomFragment;
import com.minevo.doudou.service.DaemonService;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.share.viewholder.InAppSharingMsgViewHolder;
import com.minevo.doudou.share.viewholder.InAppSharingMsgViewHolderVoice;
import com.minevo.doudou.ui.im.UnreadCountChangeEvent;
import com.minevo.doudou.ui.im.actions.DecorationAction;
import com.minevo.doudou.ui.im.actions.GiftAction;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.chat.MsgViewHolderContent;
import com.minevo.doudou.ui.im.chat.MsgViewHolderGift;
import com.minevo.doudou.ui.im.chat.MsgViewHolderLevel;
import com.minevo.doudou.ui.im.chat.MsgViewHolderLottery;
import com.minevo.doudou.ui.im.chat.MsgViewHolderOnline;
import com.minevo.doudou.ui.im.chat.MsgViewHolderRedPacket;
import com.minevo.doudou.ui.im.chat.MsgViewHolderText;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.minevo.doudou.ui.im.chat.SysMsgViewHolder;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.login.ThirdLoginBinderActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.LevelUpDialog;
import com.minevo.doudou.ui.widget.LotteryDialog;
import com.minevo.doudou.ui.widget.MainTabLayout;
import com.minevo.doudou.ui.widget.OpenRoomTypeDialog;
import com.minevo.doudou.ui.widget.RedPacketDialog;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.activity.bean.LotteryInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.minevo.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.level.event.CharmLevelUpEvent;
import com.minevo.xchat_android_core.level.event.LevelUpEvent;
import com.minevo.xchat_android_core.linked.LinkedModel;
import com.minevo.xchat_android_core.linked.bean.LinkedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMMessageManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.log.LogUtils;
import com.minevo.xchat_android_library.utils.pref.SharedPreferenceUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen that hosts the bottom tabs, the floating avatar for the current room, and the
 * app-wide EventBus subscribers for login, logout, unread counts and reward dialogs. Back never
 * finishes it; the task is moved to the background instead.
 */
@PresenterBinding(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RoomInfoView, MainPresenter> implements RoomInfoView, MainTabLayout.OnTabClickListener {

    private CircleImageView avatarImage;
    private MainTabLayout mainTabLayout;


    private View mainTabDivider;
    private View avatarImageLayout;
    private ImageView avatarCloseImage;
    private ImageView fabImage;
    private OnePixelReceiver onePixelReceiver;
    /**
     * Index of the tab currently shown. It starts at -1 so the first switchFragment call, even for
     * tab 0, is not taken as a repeat tap. It is saved and restored so the repeat check still
     * works after recreation.
     */
    private int mainPosition = -1;
    /**
     * True while tab 2 is shown. The room avatar stays invisible for as long as this is set.
     */
    private boolean fcTabShown;

    /**
     * Time the last intent carrying "url" and "type" arrived. onLoginSuccess only follows that
     * link within 2000 ms of this time.
     */
    private long launchTimeMillis;
    /**
     * Makes the link from the launch intent open at most once, even if login succeeds several
     * times.
     */
    private boolean urlHandled;

    public static void start(Context context) {
        start(context, null);
    }
    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance. Activities above it are finished, and
     * the extras arrive through onNewIntent instead of creating a second MainActivity.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_main_position",mainPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab index is read here, before any tab is switched, so the first tab change compares
        // against the saved tab.
        if(savedInstanceState!=null){
            mainPosition = savedInstanceState.getInt("key_main_position");
        }
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);

        // A failed auto login sends the user to the login screen. A successful one is handled by
        // the LoginEvent subscriber.
        AuthModel.get().autoLogin().doOnError(throwable -> {
            onAutoLoginError(throwable);
        }).subscribe();

        initTitleBar(getString(R.string.app_name));
        initViews();
        initAvatarListeners();
        requestPermissions();

        handleIntentExtras();

        refreshRoomAvatar();

        registerP2PViewHolders();
        registerTeamViewHolders();

        initDropManager();

        // Room events by code: 1 means the current room changed, 2 is a kick-out, 20 tears down
        // room state the same way a qualifying kick-out does, and 36 only redraws the avatar. Null
        // events, code 0 and any other code are ignored.
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                onRoomEvent(roomEvent);
            }

            public void onRoomEvent(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null || roomEvent.getEvent() == 0) {
                    return;
                }
                int event = roomEvent.getEvent();
                if (event == 1) {
                    onRoomChanged(AvRoomDataManager.get().mCurrentRoomInfo);
                } else if (event == 2) {
                    final ChatRoomKickOutEvent reason = roomEvent.getReason();
                    if (reason == null) {
                        return;
                    }
                    ChatRoomKickOutEvent.ChatRoomKickOutReason chatRoomKickOutReason = reason.getReason();
                    // Only these four kick-out reasons tear down room state. Any other reason
                    // leaves the avatar and services running.
                    if (chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED
                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                            || chatRoomKickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                        showRoomInfo(roomEvent.getRoomInfo());
                    }
                } else if (event == 20) {
                    showRoomInfo(roomEvent.getRoomInfo());
                } else if (event == 36) {
                    refreshRoomAvatar();
                }
            }
        }));
        // Registered last, after the views exist, because several subscribers write to
        // mainTabLayout.
        EventBus.getDefault().register(this);
    }

    private void onAutoLoginError(Throwable throwable) throws Exception{
        gotoLogin();
    }

    private void initDropManager() {
        // The drop cover lets the user drag an unread badge away. Counts are cleared only when the
        // callback reports explosive as true.
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view),
                (id, explosive) -> handleUnreadClear(id, explosive));
    }

    /**
     * Static, so the drop callback holds no reference to this activity. A RecentContact clears
     * that one session, the string "0" clears all message counts, and "1" resets the system
     * message count. Any other value, a null id or a non-explosive drop does nothing.
     */
    private static void handleUnreadClear(Object id, boolean explosive) {
        if (id == null || !explosive) {
            return;
        }
        if (id instanceof RecentContact) {
            RecentContact recent = (RecentContact) id;
            NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
            LogUtil.i("HomeFragment", "clearUnreadCount, sessionId=" + recent.getContactId());
        } else if (id instanceof String) {
            String account = (String) id;
            if (account.contentEquals("0")) {
                NIMClient.getService(MsgService.class).clearAllUnreadCount();
                LogUtil.i("HomeFragment", "clearAllUnreadCount");
            } else if (account.contentEquals("1")) {
                NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                LogUtil.i("HomeFragment", "clearAllSystemUnreadCount");
            }
        }
    }


    /**
     * Also stops the rotation so the hidden avatar does not keep animating. INVISIBLE keeps the
     * avatar's space in the layout.
     */
    private void hideAvatar() {
        avatarImage.clearAnimation();
        avatarImageLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Configures every one-to-one chat: image, gift and decoration actions plus stickers, and the
     * view holder used for each custom attachment type.
     */
    private void registerP2PViewHolders() {
        SessionCustomization p2pSessionCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        actions.add(new DecorationAction());
        p2pSessionCustomization.actions = actions;
        p2pSessionCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(p2pSessionCustomization);

        //房间开播通知
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        //礼物消息
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        //通告消息
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        // 普通红包消息
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        //座驾使用
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        //萌兽
        NimUIKit.registerMsgItemViewHolder(MonsterAwardAttachment.class, MsgViewHolderText.class);
        // 等级提升
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        // 分享
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        //系统消息
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        //圈子消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class);
        //话题消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class);
        //App内H5页面消息
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class);
        //在公聊厅提醒我
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);

        // registerTeamViewHolders sets these same listener objects again, so the order of the two
        // calls does not matter for them.
        NimUIKit.setSessionListener(this.sessionEventListener);

        NimUIKit.setContactEventListener(contactEventListener);
    }


    /**
     * Despite the variable name, this customization applies to team sessions and offers only the
     * image action.
     */
    private void registerTeamViewHolders() {
        SessionCustomization p2pSessionCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        p2pSessionCustomization.actions = actions;
        p2pSessionCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(p2pSessionCustomization);

        //普通红包消息
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        // 分享
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.setSessionListener(this.sessionEventListener);

        NimUIKit.setContactEventListener(this.contactEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.b().a(true);
    }

    private void initViews() {
        mainTabLayout = findViewById(R.id.main_tab_layout);
        mainTabDivider = findViewById(R.id.main_tab_divider);
        avatarCloseImage = findViewById(R.id.avatar_close_image);
        avatarImageLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        fabImage = findViewById(R.id.fab);
        mainTabLayout.setOnTabClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that handleIntentExtras and the link check in
        // onLoginSuccess read the new extras, not the launch ones.
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Only the first matching extra is acted on, in this order. A notification launch suppresses
     * all the others.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 从通知进入时不做处理
        } else if (intent.hasExtra("APP_QUIT")) {
            onLogoutSuccess();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The account is read from an Intent nested under "data". An empty account opens no
            // chat.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // Only the arrival time is recorded here. The link itself is opened from
            // onLoginSuccess once the user is logged in.
            launchTimeMillis = System.currentTimeMillis();
        }
    }

    private void initAvatarListeners() {
        // Stays hidden until refreshRoomAvatar finds a current room whose owner is known.
        avatarImageLayout.setVisibility(View.INVISIBLE);
        avatarImageLayout.setOnClickListener(v -> onAvatarLayoutClick(v));
        avatarCloseImage.setOnClickListener(v -> onAvatarCloseClick(v));
        fabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenRoomTypeDialog(MainActivity.this).show();
            }
        });
    }


    private void onAvatarLayoutClick(View view) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        AVRoomActivity.start(this, roomInfo.getUid());
    }

    private void onAvatarCloseClick(View view) {
        hideAvatar();
        long userId = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Only the owner of a room whose type is not 3 is asked to confirm. Everyone else leaves
        // the room at once. Either way the avatar is hidden before any answer.
        if (roomInfo != null && (roomInfo.getUid() == userId) && roomInfo.getType() != 3) {
            getDialogManager().showOkCancelDialog("当前正在开播，是否要关闭直播？",
                    true, new CommonDialog.DialogCallback() {
                        @Override
                        public void onOk() {
                            // 开了直播关闭房间
                            getMvpPresenter().exitRoom();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // 进入房间后关闭房间
            getMvpPresenter().exitRoom();
        }
    }

    private void requestPermissions() {
        /**
         *  校验以下权限:
         *  - 存储
         */
        checkPermission(new PermissionActivity.PermissionCallback() {
            @Override
            public void superPermission() {

            }
        }, R.string.ask_again, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (onePixelReceiver != null) {
            unregisterReceiver(onePixelReceiver);
        }
        // Nulls the listeners and clears them from NimUIKit so the UI kit's listener slots no
        // longer point at this destroyed activity.
        sessionEventListener = null;
        contactEventListener = null;
        DropManager.getInstance().destroy();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);

        LogUtils.info("MainActivity", "MainActivity : destroyed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.hasWindowFocus()) {
            super.onKeyDown(keyCode, event);
        }
        // The back key moves the task to the background so the activity, and the room state it
        // shows, survives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while another window holds focus.
        if (!this.hasWindowFocus()) {
            return;
        }
        // 压入后台
        moveTaskToBack(true);
    }

    /**
     * Opens a room that arrived through a LinkedME link. Only type "2" is acted on, and the room
     * uid must be a decimal number for Long.valueOf. The link is cleared after use so it opens
     * only once.
     */
    private void handleLinkedRoom() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (null == linkedInfo
                || StringUtil.isEmpty(linkedInfo.getRoomUid())) {
            return;
        }
        if (linkedInfo.getType().equals("2")) {
            AVRoomActivity.start(this, Long.valueOf(linkedInfo.getRoomUid()));
            LinkedModel.get().setLinkedInfo(null);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLoginSuccess(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogoutSuccess();
    }


    public void onLoginSuccess(long uid) {
        com.orhanobut.logger.Logger.e("MainActivity", "onLogin Success ~~~~");
        // Crash reports from Bugly are tagged with the uid as a string.
        Bugly.setUserId(this, "" + uid);

        handleLinkedRoom();

        // The NIM account is the uid as a decimal string. The data and image caches are rebuilt
        // for that account.
        NimUIKit.setAccount(String.valueOf(uid));
        DataCacheManager.buildDataCacheAsync();
        NimUIKit.getImageLoaderKit().buildImageCache();

        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(unreadNum);

        // Follows the launch link once, and only if login completes within 2000 ms of the link's
        // arrival. Example: intent at 10 000 ms and login at 11 500 ms give a difference of 1 500,
        // which is within 2 000, so the link opens. A login at 12 500 ms is too late and the link
        // is dropped.
        if (!urlHandled && System.currentTimeMillis() - launchTimeMillis <= 2000 && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            urlHandled = true;
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            // Type 3 opens url in the in-app web view. Type 2 treats url as a room uid, which must
            // parse as a long. Other types are ignored.
            if (type == 3) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (type == 2) {
                AVRoomActivity.start(this, Long.valueOf(url));
            }
        }
    }


    /**
     * Also reached from an intent carrying "APP_QUIT". Leaves the current room and stops voice
     * playback before showing the login screen.
     */
    public void onLogoutSuccess() {
        com.orhanobut.logger.Logger.e("MainActivity", "onLogout Success ~~~~");
        getMvpPresenter().exitRoom();
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
        }

        LoginActivity.start(this);
    }


    public void gotoLogin() {
        LoginActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        mainTabLayout.setMsgNum(event.getUnreadCount());
    }

    /**
     * Users with a bound phone go straight to profile completion. Others are sent to third-party
     * login binding when the cached init info asks for it, and to profile completion otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        getDialogManager().dismissDialog();
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null && userInfo.isBindPhone()) {
            UserProfileLauncher.openCompleteInfo(this);
            return;
        }
        if (InitialModel.get().getCacheInitInfo().isThirdLoginBind()) {
            ThirdLoginBinderActivity.start(context);
        } else {
            UserProfileLauncher.openCompleteInfo(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        Log.e("MainActivity", "onCurrentUserInfoUpdate: " + unreadNum);
        mainTabLayout.setMsgNum(unreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewPacket(RedPacketInfoV2 packetData) {
        // The red packet marker is stored for every packet. The dialog appears only when the
        // packet asks for an alert.
        SharedPreferenceUtils.get().put("redPacketPoint", true);
        boolean needAlert = packetData.isNeedAlert();
        if (needAlert) {
            RedPacketDialog.start(this, packetData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo info) {
        LotteryDialog.start(this, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent levelUpEvent) {
        LevelUpDialog.start(this, levelUpEvent.getLevelName(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent levelUpEvent) {
        LevelUpDialog.start(this, levelUpEvent.getLevelName(), false);
    }

    /**
     * Shows the rotating avatar of the current room's owner. It looks in the app user cache first,
     * then the NIM cache, then asks the server. With no current room nothing changes, and a
     * visible avatar stays visible.
     */
    private void refreshRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo simpleUserInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            if (simpleUserInfo != null) {
                // Stays invisible while tab 2 is shown; setFcShown restores it when the user
                // leaves that tab.
                avatarImageLayout.setVisibility(fcTabShown ? View.INVISIBLE : View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                avatarImage.startAnimation(operatingAnim);
                ImageLoader.loadUserHead(this, simpleUserInfo.getAvatar(), avatarImage);
                return;
            }

            NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
            if (userInfo == null) {
                // The remote answer arrives later. A null user leaves the avatar as it was.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "", new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int code, NimUserInfo imUserInfo, Throwable tr) {
                        onUserInfoResult(code, imUserInfo, tr);
                    }

                    public void onUserInfoResult(int code, NimUserInfo imUserInfo, Throwable tr) {
                        if (imUserInfo != null) {
                            showAvatar(imUserInfo);
                        }
                    }
                });
            } else {
                showAvatar(userInfo);
            }
        }
    }

    private void showAvatar(NimUserInfo userInfo) {
        avatarImageLayout.setVisibility(fcTabShown ? View.INVISIBLE : View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        avatarImage.startAnimation(operatingAnim);
        ImageLoader.loadUserHead(this, userInfo.getAvatar(), avatarImage);
    }

    /**
     * Called when the user leaves or is removed from a room. It hides the avatar, removes the KTV
     * songs chosen under the room owner's uid, closes KTV mode, and stops any countdown and the
     * auto-open service. The daemon is stopped only while the activity is valid.
     */
    @Override
    public void showRoomInfo(RoomInfo roomInfo) {
        hideAvatar();
        if (RtcEngineManager.get().isOpenKtv() && roomInfo != null) {
            KtvMusicManager.INSTANCE.deleteUserAllChooseMusic(roomInfo.getUid())
                    .subscribe();
            RtcEngineManager.get().closeKtvModel();
        }
        if (AvRoomDataManager.get().isStartCountdown()) {
            // 倒计时没有关闭则关闭
            AvRoomModel.get().stopCountdown().subscribe();
        }
        // 如果开箱服务正在运行，则停止
        if (OpenBoxService.isAutoOpening) {
            OpenBoxService.stop(this);
        }
        if (isValid()) {
            DaemonService.stop(this);
        }
    }


    /**
     * Entering or switching rooms redraws the avatar and restarts the daemon with the new room.
     */
    public void onRoomChanged(RoomInfo roomInfo) {
        refreshRoomAvatar();
        if (isValid()) {
            DaemonService.start(this, roomInfo);
        }
    }

    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }

        @Override
        public void onAvatarClick(Context context, String account) {
            UserProfileLauncher.openUserInfo(MainActivity.this, AccountUtils.toLong(account));
        }
    };

    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // 系统账号的头像不可点击
            if (String.valueOf(AppConstants.SYSTEM_UID).equals(message.getFromAccount())) {
                return;
            }
            UserProfileLauncher.openUserInfo(MainActivity.this, AccountUtils.toLong(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }

    };

    @Override
    @SuppressLint("RestrictedApi")
    public void onTabSelected(int tab) {
        switchFragment(tab);
    }

    @SuppressLint("CheckResult")
    private void switchFragment(int target) {
        // A second tap on tab 2 while it is already shown checks publishing rights. Success opens
        // the recorder; an error shows its message in a dialog. Any other repeat tap does nothing.
        if (target == 2 && mainPosition == target) {
            StatUtil.onEvent("cutecircle_publish", "蒙圈发布按钮点击数");
            FCModel.get().worksCheck().compose(bindToLifecycle())
                    .subscribe(this::onFcRecordOpen, this::onFcError);
            return;
        }
        if (mainPosition == target) {
            return;
        }
        // Runs on every real tab change, so leaving tab 2 ends its stay-time event and stops voice
        // playback.
        setFcShown(target == 2);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are looked up by tag so instances restored by the FragmentManager after
        // recreation are reused rather than added twice.
        Fragment roomFragment = fm.findFragmentByTag("RoomFragment");
        Fragment findFragment = fm.findFragmentByTag("FindFragment");
        Fragment fcFindFragment = fm.findFragmentByTag("FCFindFragment");
        Fragment msgFragment = fm.findFragmentByTag("MsgFragment");
        Fragment meFragment = fm.findFragmentByTag("MeFragment");
        Fragment squareFragment = fm.findFragmentByTag("SquareFragment");
        if (squareFragment != null && squareFragment.isVisible()) {
            ft.hide(squareFragment);
        }
        if (roomFragment != null && roomFragment.isVisible()) {
            ft.hide(roomFragment);
        }
        if (findFragment != null && findFragment.isVisible()) {
            ft.hide(findFragment);
        }
        // MsgFragment is always added, hidden, on the first switch, so tab 0 can show it without a
        // separate add.
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            ft.add(R.id.main_fragment, msgFragment, "MsgFragment");
            ft.hide(msgFragment);
        }
        if (msgFragment.isVisible()) {
            ft.hide(msgFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            ft.hide(meFragment);
        }
        if (fcFindFragment != null && fcFindFragment.isVisible()) {
            ft.hide(fcFindFragment);
        }
        // Tab indexes: 0 messages, 1 RoomFragment, 2 FCFragment, 3 HomeHallFragment under tag
        // "FindFragment", 4 MeFragment, 5 SquareFragment. Any other target leaves every fragment
        // hidden but still becomes mainPosition.
        if (target == 1) {
            if (roomFragment == null) {
                roomFragment = new RoomFragment();
                ft.add(R.id.main_fragment, roomFragment, "RoomFragment");
            }
            ft.show(roomFragment);
        } else if (target == 0) {
            ft.show(msgFragment);
        } else if (target == 2) {
            if (fcFindFragment == null) {
                fcFindFragment = new FCFragment();
                ft.add(R.id.main_fragment, fcFindFragment, "FCFindFragment");
            }
            ft.show(fcFindFragment);
        } else if (target == 5) {
            if (squareFragment == null) {
                squareFragment = new SquareFragment();
                ft.add(R.id.main_fragment, squareFragment, "SquareFragment");
            }
            ft.show(squareFragment);
        } else if (target == 3) {
            if (findFragment == null) {
                findFragment = new HomeHallFragment();
                ft.add(R.id.main_fragment, findFragment, "FindFragment");
            }
            ft.show(findFragment);

        } else if (target == 4) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                ft.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            ft.show(meFragment);
        }
        // commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, where
        // commit would throw. A switch made at that point may be lost on restore.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        // Updated only after the transaction is committed, and only on a real change.
        mainPosition = target;
    }

    private void onFcRecordOpen(String what) throws Exception{
        FCRecordActivity.start(this);
    }

    private void onFcError(Throwable throwable) throws Exception{
        getDialogManager().showOkDialog(throwable.getMessage(), (CommonDialog.DialogCallback) null);
    }

    /**
     * Entering tab 2 stops the other player and starts its stay-time event. Leaving stops
     * VoicePlayer and ends the event. Status bar icons are dark everywhere except on tab 2.
     */
    public void setFcShown(boolean shown) {
        if (shown) {
            PlayerModel.get().stop();
            StatUtil.onEvent("cutecircle_click", "蒙圈tab点击次数");
            StatUtil.onEventStart("cutecircle_staytime", "蒙圈时长统计");
        } else {
            VoicePlayer.stop();
            StatUtil.onEventEnd("cutecircle_staytime", "蒙圈时长统计");
        }
        fcTabShown = shown;
        // Posted so the background change runs from the tab layout's message queue, after the
        // current click handling finishes.
        mainTabLayout.post(() -> updateTabBackground(shown));
        StatusBarUtil.StatusBarLightMode(this, !shown);
        RtcEngineManager.get().setShowFC(shown);
        // The avatar is toggled only while a room is current. Otherwise it stays as
        // refreshRoomAvatar or hideAvatar left it.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            avatarImageLayout.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void updateTabBackground(boolean shown) {
        // 0 is a fully transparent colour, so on tab 2 the bar has no background of its own and no
        // divider.
        mainTabLayout.setBackgroundColor(shown ? 0 : Color.WHITE);
        mainTabDivider.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

}
