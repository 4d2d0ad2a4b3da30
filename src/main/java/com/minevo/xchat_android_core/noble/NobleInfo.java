/*
 * Converts a user's noble data between a typed bean and the loose string-keyed map kept in chat
 * room extensions. The map constructor reads the same nine keys that toMap writes. A bean
 * therefore round-trips unchanged through toMap and back, with level stored as an Integer.
 */
package com.minevo.xchat_android_core.noble;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user's noble rank and the resources it shows. In chat room member extensions the fields are
 * stored under the keys NobleUtil reads: level, badge, cardbg, zonebg, open_effect, banner,
 * headwear, halo, bubble.
 */
@Data
@NoArgsConstructor
public class NobleInfo implements Serializable {
    private int level;
    private String badge;
    private String cardBg;
    private String zoneBg;
    private String openEffect;
    private String banner;
    private String headWear;
    private String halo;
    private String bubble;

    /** A level stored as a String or a number is accepted; a null map gives level 0. */
    public NobleInfo(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object lv = map.get("level");
        // For example, level 3 or "3" both give 3. A missing key or another type gives 0, and a
        // non-numeric string such as "x" throws NumberFormatException.
        level = lv instanceof Number ? ((Number) lv).intValue() : lv instanceof String ? Integer.parseInt((String) lv) : 0;
        // A missing key gives null here, but a value stored as anything other than a String makes
        // the cast throw ClassCastException.
        badge = (String) map.get("badge");
        cardBg = (String) map.get("cardbg");
        zoneBg = (String) map.get("zonebg");
        openEffect = (String) map.get("open_effect");
        banner = (String) map.get("banner");
        headWear = (String) map.get("headwear");
        halo = (String) map.get("halo");
        bubble = (String) map.get("bubble");
    }

    /**
     * Writes into the caller's map and returns that same map. It overwrites these nine keys and
     * keeps any others, so noble fields can be added to an existing extension; null fields are put
     * as they are.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        map.put("level", level);
        map.put("badge", badge);
        map.put("cardbg", cardBg);
        map.put("zonebg", zoneBg);
        map.put("open_effect", openEffect);
        map.put("banner", banner);
        map.put("headwear", headWear);
        map.put("halo", halo);
        map.put("bubble", bubble);
        return map;
    }
}
