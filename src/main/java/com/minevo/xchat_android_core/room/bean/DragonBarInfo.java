/*
 * Read-only bean: it has no setters, and the flag's getter is named isIsGen.
 */
package com.minevo.xchat_android_core.room.bean;

/** 龙珠结果：value 形如 "[1, 5, 3]"，isGen 表示结果已生成 */
public class DragonBarInfo {
    private String value;
    private boolean isGen;

    public String getValue() {
        return value;
    }

    public boolean isIsGen() {
        return isGen;
    }
}
