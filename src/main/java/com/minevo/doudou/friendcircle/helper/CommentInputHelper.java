/*
 * Wraps an AitManager that tracks @-mentions in the text, and keeps its own list of mentioned uids
 * for sending. Call init before use and release when done, so the EventBus registration is
 * removed. In a panel set with attach, onTextChanged spots a single typed '@' and opens the
 * picker. Picked friends arrive as an AitFriendsResultEvent on the main thread and are inserted
 * through AitManager. Deleted mentions arrive as AitContactDeleteEvent and drop out of the uid
 * list.
 */
package com.minevo.doudou.friendcircle.helper;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.minevo.doudou.friendcircle.widget.CommentInputPanel;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.minevo.doudou.public_chat_hall.event.AitFriendsResultEvent;
import com.minevo.xchat_android_library.utils.StringUtils;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @-mentions in a comment or a post: typing "@" in an attached panel opens the friend picker, the
 * friends picked are written into the text, and the uids still mentioned go with the message.
 */
public class CommentInputHelper implements TextWatcher {
    private AitManager aitManager;
    /**
     * Kept in picking order, without duplicates; getAitMembers joins it.
     */
    private final List<String> aitUids = new ArrayList<>();
    private CommentInputPanel panel;
    /**
     * Set only when this helper opened the picker from a typed '@', so only that pick replaces the
     * '@'. atPosition records where the '@' was typed.
     */
    private boolean waiting;
    private int atPosition;

    public void init() {
        // Must run before any other method, since they all use aitManager.
        aitManager = new AitManager(null, null, false);
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        aitManager.setTextChangeListener(listener);
    }

    /** Watches a plain input box for mentions. */
    public TextWatcher getTextWatcher() {
        // Returns the AitManager itself, which leaves out this class's picker handling.
        return aitManager;
    }

    public void attach(CommentInputPanel panel) {
        this.panel = panel;
        setTextChangeListener(panel);
    }

    public void bindInputPanel(CommentInputPanel panel) {
        attach(panel);
    }

    /** Watches an attached panel's text: mentions, and "@" typed to pick friends. */
    public TextWatcher getPickerContent() {
        return this;
    }

    public TextWatcher getInputSource() {
        return this;
    }

    /** The uids mentioned, comma-separated; null if none. */
    public String getAitMembers() {
        // Example: picks of 12, then 34, give "12,34".
        return aitUids.isEmpty() ? null : StringUtils.join(aitUids, ",");
    }

    /**
     * Returns the same value as getAitMembers, as getCommentExtra does.
     */
    public String getSelectedImage() {
        return getAitMembers();
    }

    public String getCommentExtra() {
        return getAitMembers();
    }

    public void reset() {
        aitManager.reset();
        // Clears both lists together, so the uids sent match the text again.
        aitUids.clear();
    }

    public void clear() {
        reset();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        aitManager.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAitFriends(AitFriendsResultEvent event) {
        // With a panel attached, a result is taken only after the panel's own '@' opened the
        // picker, so picks made for another screen are ignored. Without a panel, every result is
        // taken.
        if (panel != null && !waiting) return;
        if (waiting) {
            // The typed "@" gives way to the "@name " of each friend picked.
            waiting = false;
            panel.onTextDelete(atPosition, 2);
        }
        for (int i = 0; i < event.getUids().size(); i++) {
            String uid = event.getUids().get(i);
            // A friend already mentioned is skipped, so a repeat pick adds no second mention.
            if (aitUids.contains(uid)) continue;
            aitUids.add(uid);
            // Nicknames are read at the same index as uids, so the event's two lists must be the
            // same length.
            aitManager.insertAitMember(uid, event.getNicknames().get(i));
        }
    }

    @Subscribe
    public void onAitDeleted(AitContactDeleteEvent event) {
        aitUids.remove(event.getAccount());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        aitManager.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        aitManager.onTextChanged(s, start, before, count);
        // Only a one-character insertion of '@' counts, so pasting text that contains '@' opens no
        // picker.
        if (panel != null && count == 1 && s.charAt(start) == '@') {
            waiting = true;
            atPosition = start;
            PublicChatHallAitFriendsActivity.start(panel.getContext());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        aitManager.afterTextChanged(s);
    }
}
