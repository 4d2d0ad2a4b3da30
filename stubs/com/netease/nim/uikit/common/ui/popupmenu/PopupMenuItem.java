// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class PopupMenuItem {
    private final Context context;
    private final int tag;
    private final String sessionId;
    private final SessionTypeEnum sessionTypeEnum;

    public PopupMenuItem(Context context, int tag, String sessionId, SessionTypeEnum sessionTypeEnum) {
        this.context = context;
        this.tag = tag;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
    }

    public Context getContext() {
        return context;
    }

    public int getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }
}
