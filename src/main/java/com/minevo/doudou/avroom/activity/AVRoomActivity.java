/*
 * Hosts the voice-room screen. The static start method sends the public chat hall uid to its own
 * activity, and opens this one for any other room uid, passing fromType and workAuthor as extras.
 * On create or on a new intent, a room that is entered for the first time, or that replaces
 * another room, is loaded through the presenter. A room that is already joined shows its fragment
 * at once. Chat room events and EventBus posts drive the reveal animation, kick-outs, toasts,
 * recharge prompts and logout. The ready flag gates the back key, and a started dragon session is
 * cleared on the server before the activity leaves.
 */
package com.minevo.doudou.avroom.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.view.IAvRoomView;
import com.minevo.doudou.avroom.fragment.MicRoomFragment;
import com.minevo.doudou.avroom.fragment.RoomBaseFragment;
import com.minevo.doudou.avroom.fragment.RoomPasswordDialog;
import com.minevo.doudou.avroom.presenter.AvRoomPresenter;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.databinding.AvRoomActivityBinding;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.dragonball.DragonBallModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<IAvRoomView, AvRoomPresenter> implements View.OnClickListener, IAvRoomView {
    private AvRoomActivityBinding binding;

    /**
     * Fragment placed in main_container. It is set to null when the room changes so
     * showRoomFragment builds a new one, and activity results, status changes and action dialogs
     * are forwarded to it.
     */
    private RoomBaseFragment currentFragment;
    /**
     * Owner uid of the room, read from the ROOM_UID extra; it is 0 when the extra is missing.
     */
    private long roomUid;
    /**
     * Mirrors onResume/onPause and is handed to RoomPasswordDialog when the dialog is created.
     */
    private boolean resumed;
    /**
     * Set by onRoomEntered and playRevealAnimation. showUserCard and the home page button read it,
     * and both do nothing while it is null.
     */
    private RoomInfo roomInfo;

    /**
     * The user card views are inflated from a ViewStub on the first showUserCard call and stay
     * null until then; bindUserCard checks for that.
     */
    private RelativeLayout userCardView;
    private ImageView avatarView;
    private ImageView avatarBgView;
    private TextView nickView;
    private Disposable disposable;
    private RoomPasswordDialog pwdDialog;
    /**
     * Becomes true when the reveal animation ends, on the 4000 ms fallback, on the pre-Lollipop
     * path, or at once when an already-joined room is shown.
     */
    private boolean ready; // 是否能响应返回键
    /**
     * Last picture or effect URL applied to the background, so a repeated update with the same URL
     * is not loaded again. Static and effect URLs share this one field.
     */
    private String lastBackgroundUrl;
    private SVGAParser svgaParser;
    /**
     * fromType and workAuthor are passed through unchanged to presenter.enterRoom.
     */
    private int fromType = 0;
    private String workAuthor = "";

    public static void start(Context context, long roomUid) {
        // Uses fromType 0 and an empty workAuthor.
        start(context, roomUid, 0, "");
    }


    /**
     * 开启语音房
     *
     * @param context   上下文
     * @param roomUid   房间（房主） uid
     */
    public static void start(Context context, long roomUid, int fromType,String workAuthor) {
        // The uid is turned into a string to compare it with the public chat hall uid. A match
        // opens PublicChatHallHomeActivity, and none of the extras go with it.
        boolean isPublicChatHall = ("" + roomUid).equals(PublicChatHallDataManager.get().getPublicChatHallUid());
        if (isPublicChatHall) {
            PublicChatHallHomeActivity.start(context);
        } else {
            Intent intent = new Intent(context, AVRoomActivity.class);
            intent.putExtra("ROOM_UID", roomUid);
            intent.putExtra("fromType",fromType);
            intent.putExtra("workAuthor",workAuthor);
            // NEW_TASK lets callers pass a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        fromType = intent.getIntExtra("fromType",0);
        workAuthor = intent.getStringExtra("workAuthor");

        // The same non-zero uid only re-runs room loading and keeps the fragment. A different uid,
        // or 0, closes KTV mode, drops the fragment and reloads only when the data manager reports
        // a first entry or a room change.
        if (roomUid != 0 && roomUid == this.roomUid) {
            enterRoom();
        } else {
            RtcEngineManager.get().closeKtvModel();

            this.roomUid = roomUid;
            if (currentFragment != null) {
                // commitAllowingStateLoss avoids an IllegalStateException if the new intent
                // arrives after the state has been saved.
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
            currentFragment = null;
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {
                // Content stays hidden until event code 1 runs playRevealAnimation.
                binding.roomContent.setVisibility(View.GONE);
                enterRoom();
            }
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy. Without the pair, the activity would keep receiving posts
        // after it is destroyed.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        fromType = getIntent().getIntExtra("fromType",0);
        workAuthor = getIntent().getStringExtra("workAuthor");

        // 设置不可滑动
        setSwipeBackEnable(false);

        // Cleared again in onDestroy.
        RtcEngineManager.get().setOpenAVRoomActivity(true);

        VoicePlayer.stop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cover is only used on Lollipop and later, where
            // ViewAnimationUtils.createCircularReveal exists.
            binding.revealCover.setVisibility(View.VISIBLE);
        }

        svgaParser = new SVGAParser(this);

        GiftModel.get().getGiftInfosByType();

        // bindToLifecycle ends this subscription together with the activity.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(event -> handleRoomEvent(event));

        // Fallback so the back key works after 4 seconds even if the reveal never runs.
        binding.revealCover.postDelayed(() -> setReady(), 4000);

        if (AvRoomDataManager.get().isChangeOtherRoom(roomUid)) {
            RtcEngineManager.get().closeKtvModel();
        }

        // For a first entry or a changed room, content is hidden, the visit is counted and the
        // room is loaded. Otherwise the room is already joined, so back is allowed at once and the
        // fragment is shown with joinChatRoom set to true.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            binding.roomContent.setVisibility(View.GONE);
            StatUtil.onEvent("room_into", "语音房_进入房间次数");
            enterRoom();
        } else {
            ready = true;
            showRoomFragment(true);
        }
    }

    private void setReady() {
        this.ready = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    private void handleRoomEvent(RoomEvent event) {
        // Null events and event code 0 are ignored.
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {

            case 1:
                playRevealAnimation();
                break;
            case 2:
                // When a dragon session is running and the event account passes isOwner, the
                // dragon bar is cleared first. Both success and error still end in handleKickOut,
                // so the kick-out is only delayed.
                if (AvRoomDataManager.get().haveStartDragon && AvRoomDataManager.get().isOwner(event.getAccount())) {
                    this.clearDragonBar2().subscribe(result -> handleRoomEventFailure(event, result),
                            throwable -> handleKickOut(event.getReason()));
                } else {
                    handleKickOut(event.getReason());
                }
                break;
            case 16:
                showRechargeDialog();
                break;
            case 11:

            // Code 11 falls through to 12; the toast depends on isOwner for the event account and
            // on which of the two codes arrived.
            case 12:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (event.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (event.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 10:
                // Refreshes the background from the manager's current room info.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    updateBackground(AvRoomDataManager.get().mCurrentRoomInfo);
                }
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case 39:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 54:
                showGiftExpired();
                break;
            default:
                break;
        }
    }

    private void handleRoomEventFailure(RoomEvent event, String result) throws Exception {
        handleKickOut(event.getReason());
    }

    private void handleKickOut(ChatRoomKickOutEvent ret) {
        if (ret == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason = ret.getReason();
        // Any manager dialog is dismissed first. A blacklist or a manager kick shows a toast and
        // finishes. CHAT_ROOM_INVALID keeps the activity open with the owner card. Every other
        // reason just finishes.
        getDialogManager().dismissDialog();

        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            // finish
            toast(getString(R.string.add_black_list));
            finish();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showUserCard();
        } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            // finish
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else {
            finish();
        }
    }

    /**
     * 播放揭幕动画
     */
    private void playRevealAnimation() {
        // Caches the room for showUserCard and onClick.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.roomContent.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.revealCover.setVisibility(View.GONE);
            // The circle is centred on the screen and grows from radius 0 to half the screen
            // height. On a 1080x1920 screen the centre is (540, 960) and the end radius is 960.
            int originY = getResources().getDisplayMetrics().heightPixels / 2;
            int originX = DensityUtil.getScreenWidth(this) / 2;
            final Animator animator = ViewAnimationUtils.createCircularReveal(binding.roomContent, originX, originY, 0, originY);
            animator.setDuration(800);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ready is set only on end, not on cancel; a cancelled animation leaves the
                    // back key to the 4-second fallback.
                    AVRoomActivity.this.ready = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        } else {
            ready = true;
            binding.revealCover.setVisibility(View.GONE);
        }
        // Once the room is revealed, both the manager dialog and the password dialog are closed.
        dismissDialogs();
    }

    private void showRoomFragment(boolean joinChatRoom) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // checkRoomValid may call finish() but does not return early; the null check below keeps
        // the rest from running on a missing room.
        checkRoomValid(roomInfo);
        if (roomInfo != null) {
            updateBackground(roomInfo);
            int type = roomInfo.getType();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Only type 3 creates a MicRoomFragment, and an existing MicRoomFragment is reused.
            // For any other type currentFragment stays as it was, and if it is null nothing is
            // committed.
            if (type == 3) {
                if (!(currentFragment instanceof MicRoomFragment)) {
                    currentFragment = MicRoomFragment.newInstance(roomUid, joinChatRoom);
                }
            }
            if (currentFragment != null) {
                transaction.replace(R.id.main_container, currentFragment).commitAllowingStateLoss();
            }
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                binding.revealCover.setVisibility(View.GONE);
            }
            getMvpPresenter().loadActionDialogs(2);
        }
    }

    private void updateBackground(RoomInfo roomInfo) {
        // With no room or no background, the background view is hidden.
        if (roomInfo == null || roomInfo.getBackground() == null) {
            binding.roomBackground.setVisibility(View.GONE);
            return;
        }
        // 检查房间主题是否设置为svga动效
        if (StringUtils.isBlank(roomInfo.getBackground().getEffect())) { // 静态设置
            binding.roomBackground.setVisibility(View.VISIBLE);
            binding.roomBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 加载背景
            if (!roomInfo.getBackground().getPic().equals(lastBackgroundUrl)) {
                lastBackgroundUrl = roomInfo.getBackground().getPic();
                ImageLoader.loadCover(this, this.lastBackgroundUrl, binding.roomBackground);
            }
        } else { // 动态设置
            // Effect path: the URL is parsed as SVGA, an SVGADrawable is set on success, and the
            // view is hidden on error.
            binding.roomBackground.clearAnimation();
            binding.roomBackground.setVisibility(View.VISIBLE);

            if (!roomInfo.getBackground().getEffect().equals(lastBackgroundUrl)) {
                // The URL is recorded before parsing, so a later update with the same URL will not
                // retry after a parse error.
                lastBackgroundUrl = roomInfo.getBackground().getEffect();
                try {
                    svgaParser.parse(new URL(lastBackgroundUrl), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            binding.roomBackground.setVisibility(View.VISIBLE);
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            binding.roomBackground.setImageDrawable(drawable);
                            binding.roomBackground.b();
                        }

                        @Override
                        public void onError() {
                            binding.roomBackground.setVisibility(View.GONE);
                        }
                    });
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged, and the view stays visible.
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo response) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            updateBackground(roomInfo);
        }
        bindUserCard(response);
    }

    private void showUserCard() {
        // Without roomInfo no card is shown, but the room data is still released.
        if (roomInfo != null) {
            if (this.userCardView == null) {
                this.userCardView = (RelativeLayout) binding.userCardStub.getViewStub().inflate();
                this.avatarView = this.userCardView.findViewById(R.id.avatar);
                this.avatarBgView = this.userCardView.findViewById(R.id.avatar_bg);
                this.nickView = this.userCardView.findViewById(R.id.nick);
            }

            this.userCardView.setVisibility(View.VISIBLE);
            this.userCardView.findViewById(R.id.home_page_btn).setOnClickListener(this);
            this.userCardView.findViewById(R.id.back_btn).setOnClickListener(this);

            // The cached owner info may be null, and bindUserCard then falls back to the default
            // head image.
            bindUserCard(UserModel.get().getCacheUserInfoByUid(roomInfo.getUid()));
        }
        AvRoomDataManager.get().release();
    }

    private void bindUserCard(UserInfo userInfo) {
        // Returns silently until showUserCard has inflated the card views.
        if (avatarBgView == null || avatarView == null || nickView == null) return;
        if (userInfo != null) {
            ImageLoader.loadFadeInImage(this, userInfo.getAvatar(), avatarBgView);
            ImageLoader.loadUserHead(this, userInfo.getAvatar(), avatarView);
            nickView.setText(userInfo.getNick());
        } else {
            avatarView.setImageResource(R.drawable.default_user_head);
        }
    }

    private void enterRoom() {
        // The uid is sent as a string. The outcome comes back through the IAvRoomView callbacks
        // such as onRoomEntered, onEnterFailed and onEnterError.
        this.getMvpPresenter().loadRoomInfo(String.valueOf(roomUid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }

    private void showPasswordDialog(RoomInfo roomInfo) {
        pwdDialog = RoomPasswordDialog.newInstance(getString(R.string.input_pwd), getString(R.string.ok), getString(R.string.cancel),
                roomInfo.getRoomPwd(), resumed);
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setPasswordListener(new RoomPasswordDialog.PasswordListener() {
            @Override
            public void onConfirm() {
                // Confirming hands the room to presenter.enterRoom with the same fromType and
                // workAuthor as the direct path in onRoomEntered.
                getMvpPresenter().enterRoom(roomInfo,fromType,workAuthor);
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the screen entirely.
                pwdDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActionDialogs(List<ActionDialogInfo> data) {
        // 更新Fragment里面的数据
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showActionDialogs(data);
        }
    }

    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {
        // Stops the box auto-open service if it is running.
        if (OpenBoxService.isAutoOpening) {
            OpenBoxService.stop(this);
        }
        // Finishes when the loaded room's uid equals this activity's roomUid.
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    @Override
    public void onStatusChanged(int clientConnectState) {
        if (currentFragment != null) {
            currentFragment.onStatusChanged(clientConnectState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPastDue() {
        toast("该礼物已过期");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRecharge() {
        // OK opens ChargeActivity through goCharge.
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, this::goCharge);
    }

    private void goCharge() {
        ChargeActivity.start(this);
    }

    public void requestClose() {
        // The owner of a room whose type is not 3 is asked to confirm first. Everyone else exits
        // at once: for example, an owner of a type 3 room, or any non-owner, leaves without a
        // dialog.
        long currentUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomUid == currentUid && roomInfo != null && roomInfo.getType() != 3) {
            getDialogManager().showOkCancelDialog("当前正在开播，是否要关闭直播？", true, this::closeRoom);
        } else {
            getMvpPresenter().exitRoom();
            finish();
        }
    }

    private void closeRoom() {
        getMvpPresenter().exitRoom();
        // 退出房间关闭
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops main-thread posts from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        RtcEngineManager.get().setOpenAVRoomActivity(false);

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();
        // The dialog is dismissed only if it is still attached to the fragment manager.
        if (pwdDialog != null && pwdDialog.isAdded()) {
            pwdDialog.dismiss();
            pwdDialog = null;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.home_page_btn) {
            // Opens the owner's profile and closes the room screen; it does nothing while roomInfo
            // is null.
            if (roomInfo != null) {
                UserProfileLauncher.openUserInfo(this, roomInfo.getUid());
                finish();
            }
        }
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /*房间进入成功*/
    @Override
    public void onRoomEntered(RoomInfo data) {

        // checkRoomValid may finish the activity here, but the method goes on.
        this.roomInfo = data;
        checkRoomValid(data);
        //判断当前房间是否有密码，如果有，弹出密码框，没有就直接进入房间
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(data.getUid()) &&
                !TextUtils.isEmpty(data.getRoomPwd()) &&
                data.getUid() != AuthModel.get().getCurrentUid()) {
            // Returns without showing the dialog if the activity is already finishing, since a
            // DialogFragment should not be shown then.
            if(isFinishing()){
                return;
            }
            showPasswordDialog(data);
        } else {
            this.getMvpPresenter().enterRoom(data,fromType,workAuthor);
        }
    }

    private void checkRoomValid(RoomInfo roomInfo) {

        // A null or invalid room releases the room data and closes the screen.
        if(roomInfo==null || !roomInfo.isValid()){
            toast("房间已关闭或网络异常");
            AvRoomDataManager.get().release();
            finish();
        }
    }

    /*进入房间失败*/
    @Override
    public void onEnterFailed(String msg) {
        // Unlike onEnterError, the room data is not released here.
        getDialogManager().dismissDialog();
        toast(msg);
        finish();
    }

    @Override
    public void onRoomReloaded() {
        // Shows the fragment with joinChatRoom false, then reloads the member list.
        showRoomFragment(false);
        getMvpPresenter().loadNormalChatMembers();
    }

    @Override
    public void onEnterError(int code, String msg) {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(msg);
        finish();
    }

    @Override
    public void onNotice(String message) {

    }


    @Override
    public void onBackPressed() {
        //如果还没有ready，不可返回
        if (!ready) {
            return;
        }
        // With a running dragon session, leaving needs confirmation because the opened energy gets
        // stored.
        if (AvRoomDataManager.get().haveStartDragon) {
            getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，确定继续此操作？", false, this::confirmLeaveParty);
            return;
        }

        super.onBackPressed();
    }

    private void confirmLeaveParty() {
        // On success the dragon result is sent and the activity finishes. On error the activity
        // finishes after clearDragonBar2 has shown the error toast.
        clearDragonBar2().subscribe(result -> goHomeParty(result), throwable -> finish());
    }


    private void goHomeParty(String result) throws Exception {
        // A new HomePartyPresenter instance is created just to send the dragon result.
        new HomePartyPresenter().sendDragonResult();
        finish();
    }

    @Override
    public void onRoomClosed() {
        dismissDialogs();
        showUserCard();
    }

    @Override
    public void onKickedOut() {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    private void dismissDialogs() {
        // Closes both the manager dialog and the password dialog, if one exists.
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Logging out releases the room data and closes the room screen.
        AvRoomDataManager.get().release();
        finish();
    }

    public Single<String> clearDragonBar2() {
        // Precondition: mCurrentRoomInfo must be set, because its uid keys the request. Errors are
        // toasted and success clears haveStartDragon, while subscribers still receive the result
        // or the error.
        return DragonBallModel.get().clearDragonBar(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                .compose(bindToLifecycle())
                .doOnError(throwable -> showError(throwable))
                .doOnSuccess(result -> clearDragonFlag(result));
    }

    private void showError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private static void clearDragonFlag(String result) throws Exception {
        // The result value is ignored; any success clears the flag.
        AvRoomDataManager.get().haveStartDragon = false;
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    public void showRechargeDialog() {
        // OK opens ChargeActivity; cancel only closes the dialog.
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new CommonDialog.DialogCallback() {
            @Override
            public void onOk() {
                ChargeActivity.start(AVRoomActivity.this);
            }
        });
    }

}
