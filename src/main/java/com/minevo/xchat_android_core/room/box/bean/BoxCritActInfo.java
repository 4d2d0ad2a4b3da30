package com.minevo.xchat_android_core.room.box.bean;

/** 宝箱暴击活动 */
public class BoxCritActInfo {
}
