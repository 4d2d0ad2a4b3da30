/*
 * System message whose whole payload becomes one ErbanSysMsgInfo on parse and is converted back
 * with JSON.toJSON on pack; with only a getter, parseData is its sole setter.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;

import lombok.Getter;

/** 系统消息（23/231 文本，23/232 审批） */
@Getter
public class SysMsgAttachment extends CustomAttachment {
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        erbanSysMsgInfo = data.toJavaObject(ErbanSysMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(erbanSysMsgInfo);
    }
}
