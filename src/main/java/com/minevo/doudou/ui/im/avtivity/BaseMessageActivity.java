/*
 * Base for chat screens. Subclasses supply the layout, views and MessageFragment, and this class
 * reads the account and session customization from the intent, adds custom toolbar buttons and
 * forwards back presses and activity results to the fragment. It also listens for server-wide
 * broadcast messages while it exists. Gift broadcasts are queued in giftQueue, and banners are
 * shown one at a time: the head of the queue is shown, and its dismissal pops it and shows the
 * next one.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.login.AddUserInfoActivity;
import com.minevo.doudou.ui.login.SelectGenderActivity;
import com.minevo.doudou.ui.widget.gift.AllServiceGiftDialog;
import com.minevo.doudou.ui.widget.gift.LevelOneGiftDialog;
import com.minevo.doudou.ui.widget.gift.LevelThreeGiftDialog;
import com.minevo.doudou.ui.widget.gift.LevelTwoGiftDialog;
import com.minevo.xchat_android_core.bean.BaseProtocol;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;
import com.minevo.xchat_android_library.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseMessageActivity extends UI {

    protected String account;

    protected MessageFragment messageFragment;

    private SessionCustomization sessionCustomization;

    private BroadcastObserver broadcastObserver;

    private boolean resumed;

    /**
     * The head of the queue is the banner currently shown, or the next one to show. The queue is
     * created lazily on the first gift broadcast, and the dismiss callback removes entries from
     * it.
     */
    private volatile LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;

    /**
     * The banner currently or last shown, kept so onDestroy can dismiss it without triggering the
     * next one.
     */
    private Dialog giftDialog;

    /**
     * Static so it holds no implicit outer reference. The weak reference lets the activity be
     * collected even if the SDK still holds this observer.
     */
    public static class BroadcastObserver implements Observer<BroadcastMessage> {

        private WeakReference<BaseMessageActivity> mReference;

        public BroadcastObserver(BaseMessageActivity activity) {
            mReference = new WeakReference<BaseMessageActivity>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage == null) {
                return;
            }
            String content = broadcastMessage.getContent();
            Logger.i("全局广播:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Skips messages once the activity has been collected, is finishing or is destroyed.
            BaseMessageActivity activity = mReference.get();
            if (activity == null) {
                return;
            }

            if (!activity.isActivityAlive()) {
                return;
            }

            JSONObject msg = null;
            try {
                msg = JSON.parseObject(content);
            } catch (Exception e) {
                msg = null;
            }
            if (msg == null) {
                return;
            }

            // Only a JSON object with a non-empty "body" string is passed on. A body that is not
            // valid JSON is dropped silently.
            if (msg.containsKey("body")) {
                String body = msg.getString("body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                activity.handleBroadcastBody(body);
            }

        }
    }


    /**
     * The observer is created once and reused, so the unregister call in onDestroy passes the same
     * instance that was registered.
     */
    private void registerBroadcastObserver(boolean register) {
        if (broadcastObserver == null) {
            broadcastObserver = new BroadcastObserver(BaseMessageActivity.this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views exist before the customization adds toolbar buttons, and
        // account is read from the intent before the fragment is created.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initSessionCustomization();
        messageFragment = (MessageFragment) switchContent(createMessageFragment());
        registerBroadcastObserver(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // The dismiss listener is cleared before dismissing, so onGiftDialogDismissed does not try
        // to show the next banner on a dying activity.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }

        super.onDestroy();
        registerBroadcastObserver(false);
    }

    /**
     * 先交给消息页面处理返回事件
     */
    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back, and the activity closes only when the
        // fragment is null or declines.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both the fragment and the customization, so either one may handle its own
        // request codes.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (sessionCustomization != null) {
            sessionCustomization.onActivityResult(this,requestCode, resultCode, data);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract MessageFragment createMessageFragment();

    private void initSessionCustomization() {
        account = getIntent().getStringExtra("account");
        sessionCustomization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (sessionCustomization != null) {
            addCustomButtons(this, sessionCustomization.buttons);
        }
    }


    /**
     * Builds one ImageView per option button inside an inflated horizontal container and adds it
     * to the toolbar, aligned right and centered vertically. Nothing is added if there are no
     * buttons or no toolbar.
     */
    private void addCustomButtons(final UI activity, final List<SessionCustomization.OptionsButton> buttons) {
        if (buttons == null || buttons.size() == 0) {
            return;
        }
        Toolbar bar = getToolBar();
        if (bar == null) {
            return;
        }

        LinearLayout rightButtons = (LinearLayout)
                LayoutInflater.from(activity).inflate(R.layout.nim_action_bar_custom_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (final SessionCustomization.OptionsButton buttonModel : buttons) {
            ImageView iconButton = new ImageView(activity);
            iconButton.setImageResource(buttonModel.iconId);
            iconButton.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            iconButton.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
            iconButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current account to the button's handler at click time.
                    buttonModel.onClick(BaseMessageActivity.this, v, account);

                }
            });
            rightButtons.addView(iconButton, params);
        }


        Toolbar.LayoutParams customParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bar.addView(rightButtons, customParams);
    }

    protected boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    protected void handleBroadcastBody(String body) {
        BaseProtocol baseProtocol = null;
        try {
           baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception err) {
            baseProtocol = null;
        }
        if (baseProtocol == null) {
            return;
        }
        // Only protocol first type 3 is treated as a gift broadcast, and it is ignored unless the
        // activity is between onResume and onPause.
        if (baseProtocol.getFirst() == 3) {
            if (!resumed) {
                return;
            }
            if (giftQueue == null) {
                giftQueue = new LinkedList<>();
            }

            // 正在填写用户信息，不显示礼物弹框
            if (ActivityUtils.isActivityOnTop(getApplicationContext(), SelectGenderActivity.class.getName())) {
                return;
            }

            if (ActivityUtils.isActivityOnTop(getApplicationContext(), AddUserInfoActivity.class.getName())) {
                return;
            }

            int secondType = baseProtocol.getSecond();
            // The data field is turned back into a string and parsed as DataBean. Entries without
            // a gift URL are discarded.
            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if (dataBean == null || dataBean.getGiftUrl() == null) {
                return;
            }
            // add appends at the tail; peekFirst and pollFirst read the head, the banner shown.
            giftQueue.add(dataBean);
            // Only second type 32 starts the display. While a banner is showing, the new entry
            // waits in the queue until the dismiss callback reaches it. Other second types are
            // queued but do not open a banner here.
            if (secondType == 32) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    AllServiceGiftProtocol.DataBean firstBean = giftQueue.peekFirst();
                    if (firstBean != null) {
                        return;
                    }
                    if (isActivityAlive()) {
                        giftDialog.dismiss();
                    }
                } else {
                    showNextGiftDialog();
                }
            }
        }

    }

    /**
     * Shows the queue head without removing it. The entry stays at the head until its dialog is
     * dismissed.
     */
    private void showNextGiftDialog() {
        if (giftQueue.size() == 0) {
            return;
        }
        AllServiceGiftProtocol.DataBean first = giftQueue.peekFirst();
        giftDialog = createGiftDialog(this, first);
        giftDialog.setOnDismissListener(this::onGiftDialogDismissed);
        giftDialog.show();
    }

    /**
     * Pops the banner that was just dismissed. If another entry is waiting and the activity is
     * alive, that entry is shown. If the activity is not alive, the remaining entries are
     * discarded.
     */
    private void onGiftDialogDismissed(DialogInterface dialog) {
        giftQueue.pollFirst();
        AllServiceGiftProtocol.DataBean now = giftQueue.peekFirst();
        if (now != null) {
            if (isActivityAlive()) {
                showNextGiftDialog();
            } else {
                giftQueue.clear();
            }
        }
    }

    private AllServiceGiftDialog createGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        AllServiceGiftDialog giftDialog = null;
        // levelNum must be a numeric string, or parseInt throws. A value of 2 or 3 picks the
        // matching dialog, and any other number, such as 1 or 5, falls back to the level-one
        // dialog.
        int levelNum = Integer.parseInt(dataBean.getLevelNum());
        switch (levelNum) {
            case 2:
                giftDialog = new LevelTwoGiftDialog(context, dataBean);
                break;
            case 3:
                giftDialog = new LevelThreeGiftDialog(context, dataBean);
                break;
            default:
                giftDialog = new LevelOneGiftDialog(context, dataBean);
        }
        return giftDialog;
    }

}
