/*
 * Carries a face message payload: the sender's uid and a list of FaceReceiveInfo entries, read
 * from JSON by parseData and written back by packData under the same two keys.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** 表情（9/91）与龙珠（25/251-254）；uid 为发送人 */
@Getter
@Setter
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // The array is fetched as its JSON text and parsed again into FaceReceiveInfo objects; a
        // payload without this key leaves the list null.
        faceReceiveInfos = JSON.parseArray(data.getString("faceReceiveInfos"), FaceReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("faceReceiveInfos", faceReceiveInfos);
        return object;
    }
}
