/*
 * Box prize message with the winner's uid and nick, the prize name and boxType; parseData and
 * packData use the same four keys, and only getters are generated.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Getter;

/** 开宝箱中奖（26/261-264）；boxType 1 黄金宝箱，2 钻石宝箱 */
@Getter
public class RoomBoxPrizeAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String prizeName;
    private int boxType;

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        prizeName = data.getString("prizeName");
        // A missing boxType reads as 0, which is neither of the two box kinds named above.
        boxType = data.getIntValue("boxType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("prizeName", prizeName);
        object.put("boxType", boxType);
        return object;
    }
}
