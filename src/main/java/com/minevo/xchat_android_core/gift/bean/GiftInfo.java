/*
 * Describes one gift as the server lists it. It is Serializable so it can be passed in Intents or
 * Bundles. Because selected is transient, Java serialization and Gson's defaults skip it.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftInfo implements Serializable {
    private int giftId;
    private int giftType;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    private boolean hasEffect;
    private String vggUrl;
    private boolean hasTimeLimit;
    private boolean hasLatest;
    private boolean sendMsg;
    /** 背包礼物的剩余数量 */
    private int count;
    /** 面板上的选中状态，只在本地使用 */
    private transient boolean selected;
}
