/*
 * Custom chat attachment that carries a car effect resource, a nickname, a user id and message
 * text under a two-level type. parseData fills these fields from incoming JSON after the base
 * parse. packData builds the object that the base toJson wraps with the type pair.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {

    /**
     * 创建一个新的 {@code CarAttachment}.
     *
     * @param first  类型（一级）
     * @param second 类型（二级）
     */
    public CarAttachment(int first, int second) {
        super(first, second);
        // Keeps a separate copy of the subtype alongside the base class's second field.
        mSecond = second;
    }

    public String msg;

    public String effect;//特效资源

    public int mSecond;

    public String nick;

    public long uid;

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Each key is read only if present, so a missing key leaves the field unchanged; uid stays
        // 0 on a fresh instance.
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                effect = data.getString("effect");
            }

        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("effect", effect);
        object.put("nick", nick);
        object.put("uid", uid);
        return object;
    }

}
