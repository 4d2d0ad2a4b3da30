// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * A concrete class in this stub that callers construct directly, while in the NIM SDK IMMessage is
 * an interface whose instances come from MessageBuilder.
 */
@Getter
@Setter
public class IMMessage implements Serializable, Cloneable {
    @Setter(lombok.AccessLevel.NONE)
    private String uuid = UUID.randomUUID().toString().replace("-", "");
    private String sessionId;
    @Setter(lombok.AccessLevel.NONE)
    private SessionTypeEnum sessionType;
    @Setter(lombok.AccessLevel.NONE)
    private MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private long time = System.currentTimeMillis();
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private Map<String, Object> localExtension;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    /** A copy of this message, e.g. the one a receiver gets. */
    public IMMessage copy() {
        try {
            IMMessage m = (IMMessage) clone();
            if (localExtension != null) m.localExtension = new HashMap<>(localExtension);
            if (remoteExtension != null) m.remoteExtension = new HashMap<>(remoteExtension);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.uuid);
    }
}
