/*
 * Key strings kept as constants; values need not echo names, e.g. USER_ID_KICK is handleUid.
 */
package com.minevo.xchat_android_core.statistic;

public interface StatLogKey {
    String EVENT_ID = "event_id";
    String EVENT_KICK = "event_kick";
    String EVENT_KICKED = "event_kicked";
    String EVENT_TYPE = "event_type";
    String ROOM_ID = "room_id";
    String USER_ID_KICK = "handleUid";
    String USER_ID_KICKED = "uid";

    String Gift_channel = "Gift_channel";
}
