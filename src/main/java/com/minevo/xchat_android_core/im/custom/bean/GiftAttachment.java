/*
 * Carries a gift payload: the giver's uid as a string and one GiftReceiveInfo, read by parseData
 * and written back by packData under the same two keys.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;

import lombok.Getter;
import lombok.Setter;

/** 送礼（3/31、3/33 幸运、3/34 排行礼物；公聊大厅 28/281）；uid 为送礼人 */
@Getter
@Setter
public class GiftAttachment extends CustomAttachment {
    private String uid;
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid is a string here, unlike the long uid of FaceAttachment, so a missing key gives null
        // rather than 0.
        uid = data.getString("uid");
        giftReceiveInfo = data.getObject("giftReceiveInfo", GiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("giftReceiveInfo", giftReceiveInfo);
        return object;
    }
}
