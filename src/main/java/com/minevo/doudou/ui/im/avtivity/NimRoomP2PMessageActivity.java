/*
 * Shows a one-to-one chat for the account in the "account" extra using its own layout, with a
 * custom back button and a title built from user info. It subscribes to the chat room event
 * stream, bound to its lifecycle, and finishes itself when an event with code 2 arrives. Observers
 * for user info, custom notifications, contact changes and online state are registered in onCreate
 * and removed in onDestroy. Typing notices show as a toast only while the screen is resumed.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.Set;

public class NimRoomP2PMessageActivity extends BaseMessageActivity {

    /**
     * True between onResume and onStop; showTypingNotice checks it before showing anything.
     */
    private boolean resumed = false;

    private UserInfoObserver userInfoObserver;

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward instead of
        // stacking a second chat screen.
        context.startActivity(intent);
    }

    /**
     * The Disposable from subscribe is not kept; bindToLifecycle ends the subscription with the
     * activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the toolbar title and back listener before any observer is registered that could
        // rebuild them.
        initSessionCustomization();
        refreshSubTitle();
        registerBroadcastObserver(true);
        registerOnlineStateObserver(true);

        // Only events that pass isRoomExitEvent reach onRoomEvent, which finishes the activity.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) event -> isRoomExitEvent(event))
                .subscribe((Consumer<RoomEvent>) event -> onRoomEvent(event));
    }

    private static boolean isRoomExitEvent(RoomEvent event) throws Exception {
        // Events whose getEvent() is 2 pass the filter; all others are discarded.
        return event.getEvent() == 2;
    }

    private void onRoomEvent(RoomEvent event) throws Exception {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerBroadcastObserver(false);
        registerOnlineStateObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The intent's extras, with the P2P session type added, become the fragment's arguments.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_room_message;
    }

    /**
     * Left empty; this layout's title and back button are set up in initSessionCustomization
     * instead.
     */
    @Override
    protected void initViews() {
    }

    private void initSessionCustomization() {
        TextView titleText = findViewById(R.id.tv_toolbar_title);
        String titleName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        titleText.setText(new SpannableStringBuilder(titleName));
        titleText.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + titleName);
        // The back icon finishes the activity directly; the listener is reattached whenever the
        // title is rebuilt.
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Friend changes only update the activity title through setTitle, not the toolbar TextView;
     * blacklist changes have no effect here.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {

        }
    };

    /**
     * Switches user info, custom notification and contact-change observation with one flag, so
     * onCreate and onDestroy stay symmetric.
     */
    private void registerBroadcastObserver(boolean enable) {

        if (enable) {
            addUserInfoObserver();
        } else {
            removeUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, enable);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, enable);
    }

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolBar 副标题
            if (accounts.contains(account)) {
                refreshSubTitle();
            }
        }
    };

    private void registerOnlineStateObserver(boolean register) {
        // With online state disabled no listener is registered, and refreshSubTitle returns early
        // as well.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void refreshSubTitle() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailDisplay = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account);
        setSubTitle(detailDisplay);
    }

    private void addUserInfoObserver() {
        if (userInfoObserver == null) {
            // A change to this account's info rebuilds the whole title and the back listener.
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        // 更新标题栏
                        initSessionCustomization();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void removeUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            // Notifications for other sessions, or for session types other than P2P, are ignored.
            if (!NimRoomP2PMessageActivity.this.account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
                // 这个消息不是发给当前会话的，当前会话不处理
                return;
            }
            showTypingNotice(notification);
        }
    };

    protected void showTypingNotice(CustomNotification notification) {
        // Notices that arrive while the screen is not resumed are dropped.
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        // Null or unparsable content is swallowed by the catch; a missing "id" reads as 0, so no
        // toast appears.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入的通知
                ToastUtils.showToast("对方正在输入...");
            }
        } catch (Exception ignored) {
        }
    }
}
