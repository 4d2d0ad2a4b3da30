/*
 * Describes the payload of the server-wide gift broadcast. DataBean's Lombok-backed fields carry
 * the text, the image URLs and the room uid and number shown in the broadcast.
 */
package com.minevo.xchat_android_core.noble;

import lombok.Data;

/** 全服礼物广播（first 3）的内容 */
public class AllServiceGiftProtocol {

    /** levelNum 决定弹框样式（"1" 到 "3"），notifyStaySecond 为展示秒数 */
    @Data
    public static class DataBean {
        private String levelNum;
        private String giftUrl;
        private String msg;
        private boolean sendMsg;
        private long roomUid;
        private long roomErbanNo;
        private int notifyStaySecond;
        private String baseImg;
        private String floatImg;
        private String giveImg;
        private String gotoImg;
        private String closeImg;
    }
}
