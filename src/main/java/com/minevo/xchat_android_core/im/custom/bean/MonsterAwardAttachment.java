/*
 * Monster reward message kept as raw JSON, with routerType also copied into a public field when
 * parsed.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 萌兽奖励（19/191）；routerType 7、8 为装扮奖励，其余内容原样保留在 getData() */
public class MonsterAwardAttachment extends CustomAttachment {
    public int routerType;

    public MonsterAwardAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
        // A missing routerType reads as 0; the field is never written back, so packData sends the
        // original value even if routerType is changed.
        routerType = data.getIntValue("routerType");
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
