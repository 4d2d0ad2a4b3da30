/*
 * Room mic charm sync message whose entire payload maps onto one RoomGiftValue, converted with
 * toJavaObject on parse and JSON.toJSON on pack.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import lombok.Getter;
import lombok.Setter;

/** 房间麦上魅力值同步（42/421） */
@Getter
@Setter
public class RoomGiftValueAttachment extends CustomAttachment {
    private RoomGiftValue roomGiftValue;

    public RoomGiftValueAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys that RoomGiftValue does not declare are lost here and do not come back out of
        // packData.
        roomGiftValue = data.toJavaObject(RoomGiftValue.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(roomGiftValue);
    }
}
