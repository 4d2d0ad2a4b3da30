/*
 * Shows that a followed user opened a room, using their nick. A tap opens AVRoomActivity for the
 * data uid instead of following the inherited router.
 */
package com.minevo.doudou.ui.im.chat;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.avroom.activity.AVRoomActivity;

/** "Someone you follow opened a room": a tap enters that room (data uid). */
public class MsgViewHolderOnline extends MsgViewHolderText {

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected CharSequence getText() {
        JSONObject data = data();
        // Without data or a nick, the inherited text rules apply.
        return data == null || data.getString("nick") == null ? super.getText() : "你关注的" + data.getString("nick") + "开播了，快去看看吧~";
    }

    @Override
    protected void onItemClick() {
        JSONObject data = data();
        // getLongValue answers 0 for a missing uid, so such messages ignore taps. routerType is
        // never read here.
        if (data != null && data.getLongValue("uid") > 0) AVRoomActivity.start(context, data.getLongValue("uid"));
    }
}
