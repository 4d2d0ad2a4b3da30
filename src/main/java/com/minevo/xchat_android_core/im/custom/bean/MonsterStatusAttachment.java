/*
 * Monster status message: the whole payload becomes a MonsterProtocol.DataBean on parse and is
 * converted back on pack; only a getter is generated, so dataBean is set only by parseData.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterProtocol;

import lombok.Getter;

/** 怪兽状态（17/171 出现倒计时，17/172 游戏结束） */
@Getter
public class MonsterStatusAttachment extends CustomAttachment {
    private MonsterProtocol.DataBean dataBean;

    public MonsterStatusAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        dataBean = data.toJavaObject(MonsterProtocol.DataBean.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(dataBean);
    }
}
