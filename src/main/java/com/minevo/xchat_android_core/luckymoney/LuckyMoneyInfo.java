/*
 * Data for one lucky-money packet, with a helper that flattens it into the map stored with a
 * message.
 */
package com.minevo.xchat_android_core.luckymoney;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A lucky-money packet between two users; claimStatus 1 once it has been sent out.
 */
@Data
public class LuckyMoneyInfo {
    private String id;
    private long senderUid;
    private long receiveUid;
    private int claimStatus;

    /**
     * The form kept in a message's local extension.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        // A new HashMap on each call that leaves out id; the numbers are boxed, e.g. senderUid 5
        // is stored as Long 5 under "senderUid".
        Map<String, Object> map = new HashMap<>();
        map.put("senderUid", info.getSenderUid());
        map.put("receiveUid", info.getReceiveUid());
        map.put("claimStatus", info.getClaimStatus());
        return map;
    }
}
