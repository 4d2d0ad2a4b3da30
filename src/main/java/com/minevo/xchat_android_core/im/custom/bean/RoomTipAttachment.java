/*
 * Room tip message naming who acted (uid, nick) and on whom (targetUid, targetNick), read by
 * parseData and written by packData under the same keys.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Getter;
import lombok.Setter;

/** 房间提示（2/21 分享了房间，2/22 关注了房主）：uid 做了这件事，targetUid 为对象 */
@Getter
@Setter
public class RoomTipAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing ids read as 0 and missing nicks as null, so a tip with no target still parses.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("targetUid", targetUid);
        object.put("targetNick", targetNick);
        return object;
    }
}
