// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.constant;

/** NORMAL: members with a fixed role (creator, admins, normal members, online or not); ONLINE_NORMAL: those online; GUEST: online guests. */
public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST
}
