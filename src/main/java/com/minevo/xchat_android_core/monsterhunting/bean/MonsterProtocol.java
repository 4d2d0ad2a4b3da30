/*
 * Carries the monster status payload, and Lombok @Data generates DataBean's getters, setters,
 * equals, hashCode and toString.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

import lombok.Data;

/** 怪兽状态消息（17/171、17/172） */
public class MonsterProtocol {

    /** monsterStatus 1 为即将出现，beforeAppearSeconds 为距出现的秒数 */
    @Data
    public static class DataBean {
        private int monsterStatus;
        private int beforeAppearSeconds;
    }
}
