/*
 * Box all-mic-gift message with the winner's uid, code and recordId; only getters are generated,
 * so parseData is the only place these fields are set.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Getter;

/** 开宝箱中了全麦礼物（26/265）：uid 为中奖人，code 与 recordId 用来领取并送出 */
@Getter
public class RoomBoxGiftAttachment extends CustomAttachment {
    private long uid;
    private String code;
    private long recordId;

    public RoomBoxGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        code = data.getString("code");
        // A missing uid or recordId reads as 0 and a missing code as null.
        recordId = data.getLongValue("recordId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("code", code);
        object.put("recordId", recordId);
        return object;
    }
}
