/*
 * Runs the text input bar of the public chat hall. It opens the @ friends picker, keeps the send
 * button's label and enabled state in step with the text and with the speaking countdown held by
 * PublicChatHallModel, and sends text messages through the container's proxy. The @ feature edits
 * the box through onTextAdd and onTextDelete. Nothing here schedules ticks, so the host must call
 * refreshSendButton as the countdown changes. The host also forwards onPause, onDestroy,
 * onUserInfoUpdated and onActivityResult.
 */
package com.minevo.doudou.public_chat_hall.module;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_library.utils.KeyboardUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * The input bar of the public chat hall: text box, @ friends and send. The send button counts
 * down the seconds left before the user may speak again.
 */
public class ChatInputModule implements AitTextChangeListener {

    /**
     * Not final because reload() swaps in a new container; send() and refreshSendButton() read
     * this field each time they run.
     */
    private Container container;
    private final EditText input;
    private final Button sendButton;
    /**
     * Actions that receive activity results through onActivityResult, indexed from 0.
     */
    private final List<BaseAction> actions;

    public ChatInputModule(Container container, View rootView, List<BaseAction> actions, boolean isRobot) {
        this.container = container;
        this.actions = actions;
        input = rootView.findViewById(R.id.et_input);
        sendButton = rootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(v -> send());
        rootView.findViewById(R.id.iv_ait).setOnClickListener(v -> PublicChatHallAitFriendsActivity.start(container.activity));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendButton();
            }
        });
        // Sets the initial label and disabled state before anything is typed.
        refreshSendButton();
    }

    private void send() {
        String text = input.getText().toString();
        // Blank or whitespace-only text is ignored with no toast.
        if (text.trim().isEmpty()) return;
        // While the countdown is above 0 the send is refused, and a toast shows the seconds left.
        if (PublicChatHallModel.get().getCountDown() > 0) {
            ToastUtils.show(container.activity.getString(R.string.tips_public_chat_hall_wait, PublicChatHallModel.get().getCountDown()));
            return;
        }
        String roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // The box is cleared only when the proxy accepts the message, so a refused send keeps the
        // typed text.
        if (container.proxy.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text))) {
            input.setText("");
        }
    }

    public void refreshSendButton() {
        int countDown = PublicChatHallModel.get().getCountDown();
        // For example, a countdown of 5 shows "5s" and disables the button. At 0 it shows the send
        // label, and the button is enabled once the text has a non-blank character.
        sendButton.setText(countDown > 0 ? countDown + "s" : container.activity.getString(R.string.send));
        sendButton.setEnabled(countDown <= 0 && input.getText().toString().trim().length() > 0);
    }

    public void reload(Container container, Object customization) {
        this.container = container;
    }

    public boolean hasAitName(String nick) {
        return input.getText().toString().contains("@" + nick);
    }

    public void setAitTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        // The start is clamped to the text length, so an insert past the end appends.
        input.getEditableText().insert(Math.min(start, input.length()), content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        // The end is clamped to the text length. For example, start 3 and length 4 on a
        // 10-character text give end 6 and remove characters 3 to 5. An empty range removes
        // nothing.
        int end = Math.min(input.length(), start + length - 1);
        if (start < end) input.getEditableText().replace(start, end, "");
    }

    public int getSelectionStart() {
        return input.getSelectionStart();
    }

    /** There is no voice input in the hall. */
    public boolean isRecording() {
        return false;
    }

    /** Hides the keyboard; there is no panel to fold, so Back is not consumed. */
    public boolean collapse(boolean immediately) {
        KeyboardUtils.hideSoftInput(container.activity, input);
        return false;
    }

    public void onPause() {
        collapse(true);
    }

    public void onDestroy() {
        input.clearFocus();
    }

    public void onUserInfoUpdated() {
        refreshSendButton();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bits above the low 8 hold the action's position plus one, and the low 8 bits hold
        // the action's own code. For example, requestCode 0x205 gives index 1 and passes 5 to the
        // second action. Codes below 256 give index -1 and are dropped.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }
}
