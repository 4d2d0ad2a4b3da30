/*
 * Lucky-money claimed tip with the receive subtype; its payload uses the same two keys, uid and
 * luckyMoneyInfo, as LuckyMoneyAttachment and is read and written the same way.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;

import lombok.Getter;
import lombok.Setter;

/** 红包被领取的提示（21/212），只给发红包和领红包的人看 */
@Getter
@Setter
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    /**
     * The subtype is the only part of the setup that differs from LuckyMoneyAttachment.
     */
    public LuckyMoneyTipsAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY, CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY);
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
