// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EnterChatRoomData implements Serializable {
    @Setter(lombok.AccessLevel.NONE)
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private Map<String, Object> notifyExtension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }
}
