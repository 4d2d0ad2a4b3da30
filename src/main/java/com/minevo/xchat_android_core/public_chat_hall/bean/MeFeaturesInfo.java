/*
 * Lombok data holder for one menu entry's label and icon.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/** "我的" 页的一个功能入口，icon 为 drawable 资源 id */
@Data
public class MeFeaturesInfo {
    private String name;
    private int icon;
}
