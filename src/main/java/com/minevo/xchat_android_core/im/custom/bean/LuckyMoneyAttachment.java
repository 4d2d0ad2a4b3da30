/*
 * Group lucky-money message with a fixed header and send subtype, carrying the sender's uid and
 * one LuckyMoneyInfo under the keys uid and luckyMoneyInfo.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;

import lombok.Getter;
import lombok.Setter;

/** 群红包（21/211） */
@Getter
@Setter
public class LuckyMoneyAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    /**
     * Takes no arguments because both the header type and the subtype are fixed for this message.
     */
    public LuckyMoneyAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY, CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        luckyMoneyInfo = data.getObject("luckyMoneyInfo", LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("luckyMoneyInfo", luckyMoneyInfo);
        return object;
    }
}
