/*
 * Runs a one-to-one chat screen for the account in the "account" extra, hosting a MessageFragment
 * built from the intent extras. Around the chat it manages a toolbar title, an online-state
 * subtitle, a blacklist button with its tip, and a closeable tips bar for non-friends. Observers
 * for user info, custom notifications, contact changes and online state are registered in onCreate
 * and removed in onDestroy. Each observer re-runs the matching refresh method when its event
 * concerns this account. When a new intent brings a different account, the same setup runs again
 * and the fragment is replaced.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.minevo.config.AppConstants;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NimP2PMessageActivity extends BaseMessageActivity {

    /**
     * True between onResume and onStop; typing notices are shown only while it is set.
     */
    private boolean resumed = false;

    // 黑名单按钮
    private ImageView blackListButton;

    /**
     * Created lazily by addUserInfoObserver and kept so that removeUserInfoObserver can unregister
     * the same instance.
     */
    private UserInfoObserver userInfoObserver;

    private View tipsLayout;
    private ImageView closeTipsButton;

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance, which then receives
        // onNewIntent instead of a new onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBlackListButton();
        // refreshTitle also updates the blacklist tip, so no separate call is needed for it.
        refreshTitle();
        refreshSubTitle();
        // Both registrations are undone in onDestroy by the same helpers called with false.
        registerBroadcastObserver(true);
        registerOnlineStateObserver(true);
        initSessionCustomization();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String newAccount = intent.getStringExtra("account");
        // Nothing is rebuilt when the current account is empty or the new extra names the same
        // account; setIntent has already stored the new intent, so createMessageFragment and the
        // blacklist click read its extras.
        if (!TextUtils.isEmpty(account) && !account.equals(newAccount)) {
            account = newAccount;

            initBlackListButton();
            refreshTitle();
            refreshSubTitle();
            initSessionCustomization();
            // A new fragment is built from the new intent's extras and replaces the fragment of
            // the previous conversation.
            messageFragment = (MessageFragment) switchContent(createMessageFragment());
        }
    }

    /**
     * Called from onCreate, from onNewIntent and from every contact-change callback, so the tips
     * bar follows friendship and blacklist changes; the close listener is attached again each time
     * the bar is shown.
     */
    private void initSessionCustomization() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = (ImageView) findViewById(R.id.iv_close_tips);

        if (shouldShowTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(view -> onCloseTipsClick(view));
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    private void onCloseTipsClick(View view) {
        // The account is recorded as closed before the bar is hidden, so later shouldShowTips
        // calls return false and the bar stays hidden.
        IMFriendModel.get().addCloseTipsAccount(account);
        tipsLayout.setVisibility(View.GONE);
    }

    private boolean shouldShowTips() {

        // The tips bar shows only for non-friends, never for the system or secretary account,
        // and not once hasCloseTips reports this account as closed.
        return !IMFriendModel.get().isMyFriend(account)
                && !Objects.equals(account, String.valueOf(AppConstants.SYSTEM_UID))
                && !Objects.equals(account, String.valueOf(AppConstants.SECRETARY_UID))
                && !IMFriendModel.get().hasCloseTips(account);
    }

    private void initBlackListButton() {
        blackListButton = (ImageView) findView(R.id.iv_add_black_list);

        // The system and secretary accounts get no blacklist button; the check compares the
        // account with the decimal string form of their uids.
        if (account.equals(String.valueOf(AppConstants.SYSTEM_UID)) || account.equals(String.valueOf(AppConstants.SECRETARY_UID))) {
            blackListButton.setVisibility(View.GONE);
        } else {
            blackListButton.setVisibility(View.VISIBLE);
            blackListButton.setOnClickListener(view -> onBlackListClick(view));
        }
    }

    private void onBlackListClick(View view) {
        // Reads the account from the current intent, which onNewIntent updates together with the
        // field.
        AddBlackListActivity.start(this, getIntent().getStringExtra("account"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate, this time passing false.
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
        // The current intent's extras, including account and customization from start, become the
        // fragment's arguments with the P2P session type added.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initViews() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    private void refreshTitle() {
        UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        TextView titleText = getToolBar().findViewById(R.id.tv_toolbar_title);
        String titleName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        titleText.setText(new SpannableStringBuilder(titleName));
        titleText.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + titleName);
        // Clears the default title so that only the toolbar TextView shows the name.
        setTitle("");
        refreshBlackListTip();
    }

    private void refreshBlackListTip() {
        TextView tipTextView = getToolBar().findViewById(R.id.tv_add_black_tip);

        List<String> myBlackList = BlackListManager.getInstance().getBlackListAccounts();
        // The tip is hidden first, so an empty or null blacklist leaves it hidden; otherwise it
        // shows only when this account is in the list.
        tipTextView.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(myBlackList)) {
            tipTextView.setVisibility(myBlackList.contains(account) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any friend or blacklist change, for whichever accounts, re-checks the tips bar; blacklist
     * changes also refresh the blacklist tip.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            initSessionCustomization();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            initSessionCustomization();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            refreshBlackListTip();
            initSessionCustomization();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            refreshBlackListTip();
            initSessionCustomization();
        }
    };

    /**
     * Switches user info, custom notification and contact-change observation with one flag, so
     * registering and removing stay symmetric.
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
        // With online state disabled nothing is registered, and refreshSubTitle also returns
        // early, leaving the subtitle unset.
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
        // Reusing an existing observer keeps one instance, so removal unregisters the same object.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        // 更新标题栏
                        refreshTitle();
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
            // Notifications for other sessions, or for session types other than P2P, are dropped.
            if (!NimP2PMessageActivity.this.account.equals(notification.getSessionId()) || notification.getSessionType() != SessionTypeEnum.P2P) {
                // 这个消息不是发给当前会话的，当前会话不处理
                return;
            }
            showTypingNotice(notification);
        }
    };

    protected void showTypingNotice(CustomNotification notification) {
        // Notices that arrive while the screen is not in the foreground are dropped.
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        // Null or unparsable content ends in the catch; a missing "id" key reads as 0, so no toast
        // is shown.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入的通知
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }
}
