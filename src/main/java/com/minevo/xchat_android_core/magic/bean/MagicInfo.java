/*
 * Catalogue entry for one magic: its price, icon, animations, and the count received on the magic
 * wall.
 */
package com.minevo.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MagicInfo implements Serializable {
    private int magicId;
    private String name;
    private String icon;
    private double price;
    /** 收到的数量（魔法墙） */
    private int amount;
    private String pathAnim;
    private String explodeAnim;
    /** 1 表示在接收者处爆炸 */
    private int position;
}
