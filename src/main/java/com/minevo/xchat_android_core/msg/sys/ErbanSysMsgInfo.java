/*
 * Wraps a system message's params map and flattens it into a plain object map that can be stored
 * with the message.
 */
package com.minevo.xchat_android_core.msg.sys;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * A system message's payload; params carry the action (e.g. familyId, actionType).
 */
@Data
public class ErbanSysMsgInfo {
    private Map<String, String> params;

    /**
     * The form kept in a message's local extension.
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        // Only the params entry is written. A null info throws at getParams, and a null params is
        // stored as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("params", info.getParams());
        return map;
    }
}
