package com.minevo.xchat_android_core.monsterhunting.bean;

/** 怪兽事件 */
public class MonsterEvent {
}
