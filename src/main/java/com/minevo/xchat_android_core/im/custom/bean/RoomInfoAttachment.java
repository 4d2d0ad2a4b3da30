/*
 * Room settings change message: the payload holds a RoomInfo under the key roomInfo, kept in a
 * public field.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

/** 房间设置变化（20/201 礼物特效，202 音质，203 公屏开关） */
public class RoomInfoAttachment extends CustomAttachment {
    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A payload without roomInfo leaves the field null, and packData then puts null under that
        // key.
        roomInfo = data.getObject("roomInfo", RoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("roomInfo", roomInfo);
        return object;
    }
}
