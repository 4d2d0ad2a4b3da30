// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    /**
     * Takes no display name, unlike the NetEase SDK's createImageMessage, which has a fourth
     * displayName argument.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.image);
        m.setAttachment(new ImageAttachment(file));
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return createCustomMessage(sessionId, type, null, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        IMMessage m = new IMMessage(sessionId, type, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        m.setConfig(config);
        return m;
    }
}
