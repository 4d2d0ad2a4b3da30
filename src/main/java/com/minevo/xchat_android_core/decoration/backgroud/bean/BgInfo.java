/*
 * Serializable, so a background can be passed whole as one value; Lombok supplies the accessors.
 */
package com.minevo.xchat_android_core.decoration.backgroud.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A room background: pic is the still image, effect an animation (SVGA) if it has one.
 * status 1 means owned and unexpired; labelType and limitDesc as for cars.
 */
@Data
public class BgInfo implements Serializable {
    private int id;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int days;
    private int status;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    /**
     * Marks the background the room shows now, as reported in the usable list.
     */
    private boolean used;
}
