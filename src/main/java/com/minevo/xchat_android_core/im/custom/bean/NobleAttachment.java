/*
 * Noble message carrying the member's uid, nick and NobleInfo in public fields, read by parseData
 * and written back by packData under the same keys.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.noble.NobleInfo;

/** 贵族消息（14/141 进房欢迎，142 开通，143 续费，145 过期 …） */
public class NobleAttachment extends CustomAttachment {
    public long uid;
    public String nick;
    public NobleInfo nobleInfo;

    public NobleAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue gives 0 for a missing uid, while getString and getObject give null for the
        // other two.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        nobleInfo = data.getObject("nobleInfo", NobleInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("nobleInfo", nobleInfo);
        return object;
    }
}
