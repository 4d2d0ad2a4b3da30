/*
 * In-app page message kept as raw JSON: parseData stores the received object and packData returns
 * that same object, so every key goes back out.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** App 内 H5 页面消息（38/383）; the payload is kept as it came in getData(). */
public class SysMsgMengShengH5Attachment extends CustomAttachment {

    public SysMsgMengShengH5Attachment(int first, int second) {
        super(first, second);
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
