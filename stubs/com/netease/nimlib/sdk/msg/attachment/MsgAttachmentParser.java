// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Turns the JSON of a custom message back into its attachment (see MsgService.registerCustomAttachmentParser). */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
