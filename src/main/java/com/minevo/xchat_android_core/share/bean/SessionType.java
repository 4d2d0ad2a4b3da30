/*
 * Maps the int constants declared here to the IM SDK's SessionTypeEnum through a SparseArray
 * filled once in the static block, so a plain int can be turned back into the enum value.
 */
package com.minevo.xchat_android_core.share.bean;

import android.util.SparseArray;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionType {

    public static final int NONE = 0;

    public static final int P2P = 1;

    public static final int TEAM = 2;

    public static final int SYSTEM = 3;

    public static final int CHAT_ROOM = 4;

    private static SparseArray<SessionTypeEnum> data;

    static  {
        data = new SparseArray<>();
        data.put(NONE, SessionTypeEnum.None);
        data.put(P2P, SessionTypeEnum.P2P);
        data.put(TEAM, SessionTypeEnum.Team);
        data.put(SYSTEM, SessionTypeEnum.System);
        data.put(CHAT_ROOM, SessionTypeEnum.ChatRoom);
    }

    /**
     * Returns null for any int without a mapping, e.g. get(5).
     */
    public static SessionTypeEnum get(int i) {
        return data.get(i);
    }

}
