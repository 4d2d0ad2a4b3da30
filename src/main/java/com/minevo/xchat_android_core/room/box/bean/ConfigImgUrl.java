/*
 * Single-field Lombok bean holding the rule picture's address.
 */
package com.minevo.xchat_android_core.room.box.bean;

import lombok.Data;

/** 宝箱规则图 */
@Data
public class ConfigImgUrl {
    private String ruleUrl;
}
