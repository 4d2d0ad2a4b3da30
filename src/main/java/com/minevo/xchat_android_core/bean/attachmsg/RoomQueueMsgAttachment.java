/*
 * Carries one mic or room management action inside a custom IM message. It turns the JSON payload
 * into public fields when the message is read, and turns the fields back into JSON when it is
 * sent.
 */
package com.minevo.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Mic and room management messages: invite up (8/81), kick down (8/82), kick out of the room
 * (18/181) and blacklist (18/182). uid is the member acted on, handleUid who acted.
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    public String uid;
    public int micPosition;
    public long handleUid;
    public String handleNick;
    public String targetNick;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * The reads are lenient: getIntValue and getLongValue give 0 for a missing key, and getString
     * gives null, so a partial payload does not throw here.
     */
    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        uid = data.getString("uid");
        micPosition = data.getIntValue("micPosition");
        handleUid = data.getLongValue("handleUid");
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
    }

    @Override
    protected JSONObject packData() {
        // Writes the same five keys that parseData reads, so a packed attachment parses back to
        // the same fields; handleUid goes as a number, while uid goes as a string.
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("micPosition", micPosition);
        object.put("handleUid", handleUid);
        object.put("handleNick", handleNick);
        object.put("targetNick", targetNick);
        return object;
    }
}
