/*
 * Keeps the public chat hall message list on screen. It starts from a reversed copy of the
 * messages PublicChatHallDataManager holds, appends incoming and sent messages, and keeps the view
 * scrolled to the last row. ChatRoomViewHolderHelper binds the rows, and avatar taps post an
 * AvatarClickEvent carrying the current container's activity. The host forwards reload, onResume,
 * onPause and onDestroy.
 */
package com.minevo.doudou.public_chat_hall.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.event.AvatarClickEvent;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomViewHolderHelper;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The message list of the public chat hall: the messages received so far, then each incoming and
 * sent one at the bottom. A tap on an avatar posts AvatarClickEvent.
 */
public class ChatMessageListModule {

    private Container container;
    private final RecyclerView listView;
    private final BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> adapter;

    public ChatMessageListModule(Container container, View rootView) {
        this.container = container;
        listView = rootView.findViewById(R.id.rv_messages);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        // Copied before reversing so the manager's own list keeps its order. After the reverse,
        // the manager's first message sits at the bottom, where new messages are appended.
        List<ChatRoomMessage> received = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        Collections.reverse(received);
        adapter = new BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>(R.layout.item_public_chat_hall_msg, received) {
            @Override
            protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
                ChatRoomViewHolderHelper.bind(helper, item);
                // The container is read through ChatMessageListModule.this when the tap happens,
                // so a container passed to reload() applies to later taps.
                helper.getView(R.id.iv_avatar).setOnClickListener(v -> EventBus.getDefault().post(new AvatarClickEvent(ChatMessageListModule.this.container.activity, item)));
            }
        };
        listView.setAdapter(adapter);
        scrollToBottom();
    }

    public void reload(Container container) {
        this.container = container;
    }

    public void onIncomingMessages(List<ChatRoomMessage> messages) {
        // Appends the messages as given, with no duplicate check.
        adapter.addData(messages);
        scrollToBottom();
    }

    public void addSentMessage(ChatRoomMessage message) {
        // Scans the whole list, and a message already present by isTheSame is not added again.
        for (ChatRoomMessage m : adapter.getData()) if (m.isTheSame(message)) return;
        adapter.addData(message);
        scrollToBottom();
    }

    public void scrollToBottom() {
        // An empty list skips scrolling, since position -1 is not a valid row.
        if (adapter.getItemCount() > 0) listView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Redraws the rows: names and avatars may have changed while the screen was away. */
    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
        listView.stopScroll();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
        // Detaching the adapter lets the RecyclerView release its rows.
        listView.setAdapter(null);
    }
}
