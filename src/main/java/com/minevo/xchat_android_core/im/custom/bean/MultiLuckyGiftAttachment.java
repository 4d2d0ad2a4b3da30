/*
 * All-mic lucky-bag message with a fixed header and subtype: the sender's uid and one
 * MultiLuckyGiftReceiveInfo per recipient.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** 全麦福袋（12/122）：每个收礼人一项 */
@Getter
@Setter
public class MultiLuckyGiftAttachment extends CustomAttachment {
    private String uid;
    private List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos;

    public MultiLuckyGiftAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // The array is taken as JSON text and parsed into the list; a missing key leaves the list
        // null, and packData then puts null under that key.
        multiLuckyGiftReceiveInfos = JSON.parseArray(data.getString("multiLuckyGiftReceiveInfos"), MultiLuckyGiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("multiLuckyGiftReceiveInfos", multiLuckyGiftReceiveInfos);
        return object;
    }
}
