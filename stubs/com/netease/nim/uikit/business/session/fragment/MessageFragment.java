// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat session: the message list and an input bar (text box tagged "nim_input", send button
 * "nim_send", a "+" button opening the actions of the SessionCustomization). Arguments: "account"
 * (the session id), "type" (SessionTypeEnum), "customization".
 */
public class MessageFragment extends TFragment {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private MessageListPanelEx messageListPanel;
    private EditText input;
    private Button more;
    private LinearLayout actionsPanel;
    private SessionCustomization customization;
    private final List<BaseAction> actions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        if (customization == null) customization = (SessionCustomization) args.getSerializable("customization");
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(c);
        list.setTag("nim_message_list");
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The bar holds only the actions button, a text box and a send button; the UI kit's input
        // panel also has voice recording and an emoji picker.
        LinearLayout bar = new LinearLayout(c);
        more = new Button(c);
        more.setText("+");
        more.setOnClickListener(v -> actionsPanel.setVisibility(actionsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        input = new EditText(c);
        input.setTag("nim_input");
        Button send = new Button(c);
        send.setTag("nim_send");
        send.setText("发送");
        send.setOnClickListener(v -> onSendClick());
        bar.addView(more);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        actionsPanel = new LinearLayout(c);
        actionsPanel.setVisibility(View.GONE);
        root.addView(actionsPanel);
        messageListPanel = new MessageListPanelEx(list, sessionId, sessionType);
        reloadInputPanel(customization);
        return root;
    }

    /** Replaces the input panel's actions. */
    public void reloadInputPanel(SessionCustomization customization) {
        this.customization = customization;
        if (actionsPanel == null) return;
        actions.clear();
        actionsPanel.removeAllViews();
        if (customization != null && customization.actions != null) actions.addAll(customization.actions);
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            action.bind(this, i);
            ImageButton b = new ImageButton(actionsPanel.getContext());
            b.setImageResource(action.getIconResId());
            if (action.getTitleId() != 0) b.setContentDescription(getString(action.getTitleId()));
            b.setOnClickListener(v -> action.onClick());
            actionsPanel.addView(b);
        }
        more.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onSendClick() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) return;
        if (sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text))) input.setText("");
    }

    /** Whether the message may go out now; a team screen refuses while the user is not in the team. */
    protected boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) return false;
        message.setFromAccount(NimServer.me());
        messageListPanel.onMsgSend(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) return;
                message.setStatus(MsgStatusEnum.fail);
                messageListPanel.refreshViewHolderByIndex(messageListPanel.getItemIndex(message.getUuid()));
            }
        });
        return true;
    }

    public String getAccount() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /** Back first closes the actions panel. */
    public boolean onBackPressed() {
        if (actionsPanel == null || actionsPanel.getVisibility() != View.VISIBLE) return false;
        actionsPanel.setVisibility(View.GONE);
        return true;
    }

    /** Results of requests made with BaseAction.makeRequestCode go back to that action. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        messageListPanel.onDestroy();
        super.onDestroyView();
    }
}
