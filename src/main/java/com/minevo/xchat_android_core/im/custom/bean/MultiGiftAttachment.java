/*
 * Multi-recipient gift message: the giver's uid and one MultiGiftReceiveInfo, read by parseData
 * and written by packData under the keys uid and multiGiftReceiveInfo.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

import lombok.Getter;
import lombok.Setter;

/** 送给多人的礼物（12/121 全麦，26/266 宝箱全麦礼物） */
public class MultiGiftAttachment extends CustomAttachment {
    @Getter
    @Setter
    private String uid;
    @Getter
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * Sets multiGiftReceiveInfo; that field has only a Lombok getter, so this method is its one
     * public setter.
     */
    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        multiGiftReceiveInfo = data.getObject("multiGiftReceiveInfo", MultiGiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("multiGiftReceiveInfo", multiGiftReceiveInfo);
        return object;
    }
}
