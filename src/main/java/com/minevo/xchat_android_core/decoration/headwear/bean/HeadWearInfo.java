/*
 * Serializable headwear entry with Lombok accessors, plus a helper that copies its frame data into
 * a member extension map.
 */
package com.minevo.xchat_android_core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * A headwear: effect is a strip of frames played every timeInterval ms; version changes when the
 * frames do. status 1 means owned and unexpired.
 */
@Data
public class HeadWearInfo implements Serializable {
    private int headwearId;
    private String name;
    private String effect;
    private int version;
    private int timeInterval;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int days;
    private int status;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private boolean used;

    /**
     * Alias that returns the same name field as getName.
     */
    public String getHeadwearName() {
        return name;
    }

    /**
     * Adds the keys a chat-room member extension carries for the headwear on the mic seat.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // Writes into the caller's map and returns it, so calls can be chained. Any existing pic,
        // timeInterval or wear_version keys are overwritten, and a null map throws
        // NullPointerException.
        map.put("pic", effect);
        map.put("timeInterval", timeInterval);
        map.put("wear_version", version);
        return map;
    }
}
