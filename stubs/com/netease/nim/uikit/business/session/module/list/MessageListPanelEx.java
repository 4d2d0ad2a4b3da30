// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** A session's messages in a RecyclerView: its stored history, then what arrives and what the user sends. */
public class MessageListPanelEx {
    private final String account;
    private final SessionTypeEnum type;
    private final RecyclerView list;
    private final List<IMMessage> items = new ArrayList<>();
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter(items);
    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage m : messages) if (inSession(m) && getItemIndex(m.getUuid()) < 0) onMsgSend(m);
    };
    private final Observer<IMMessage> sent = m -> {
        int i = getItemIndex(m.getUuid());
        if (i >= 0) refreshViewHolderByIndex(i);
        else if (inSession(m)) onMsgSend(m);
    };

    public MessageListPanelEx(RecyclerView list, String account, SessionTypeEnum type) {
        this.list = list;
        this.account = account;
        this.type = type;
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        register(true);
        // Only the latest 100 stored messages load, and only once; the kit's panel loads older
        // history as the list is pulled down.
        NIMClient.getService(MsgService.class).queryMessageList(account, type, 0, 100).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (result == null) return;
                int n = 0;
                for (IMMessage m : result) if (getItemIndex(m.getUuid()) < 0) items.add(n++, m);
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private boolean inSession(IMMessage m) {
        return account.equals(m.getSessionId()) && type == m.getSessionType();
    }

    private void register(boolean register) {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incoming, register);
        observe.observeMsgStatus(sent, register);
    }

    public void onMsgSend(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) list.scrollToPosition(items.size() - 1);
    }

    public int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).getUuid().equals(uuid)) return i;
        return -1;
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) adapter.notifyItemChanged(index);
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        register(false);
    }
}
