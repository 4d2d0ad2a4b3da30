/*
 * KTV song message whose whole payload maps onto one MusicInfo, converted with toJavaObject when
 * parsed and JSON.toJSON when packed.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

import lombok.Getter;
import lombok.Setter;

/** KTV 点歌相关（27/271-279、2710-2712） */
@Getter
@Setter
public class MusicInfoAttachment extends CustomAttachment {
    private MusicInfo musicInfo;

    public MusicInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        musicInfo = data.toJavaObject(MusicInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns null when musicInfo is null, as JSON.toJSON does for a null bean.
        return (JSONObject) JSON.toJSON(musicInfo);
    }
}
