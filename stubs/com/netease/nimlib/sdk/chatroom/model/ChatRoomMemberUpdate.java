// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class ChatRoomMemberUpdate implements Serializable {
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
}
