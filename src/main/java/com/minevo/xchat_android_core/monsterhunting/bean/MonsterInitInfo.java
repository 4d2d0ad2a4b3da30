package com.minevo.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

/** 启动配置里的怪兽 */
public class MonsterInitInfo implements Serializable {
}
