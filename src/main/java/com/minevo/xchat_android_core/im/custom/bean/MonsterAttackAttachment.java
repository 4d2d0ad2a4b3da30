/*
 * Monster-attack message kept as raw JSON; getMonsterAttackReceiveInfo and packData both return
 * the stored payload.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 有人攻击了怪兽（17/174）；攻击信息原样保留 */
public class MonsterAttackAttachment extends CustomAttachment {

    public MonsterAttackAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * Returns the live object, so changes made through it also change what packData returns.
     */
    public JSONObject getMonsterAttackReceiveInfo() {
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
