/*
 * Event ids for the statistics service; getName() gives the id string that is sent, which differs
 * from the constant name, e.g. EVENT_OPENROOM sends "open_room".
 */
package com.minevo.xchat_android_core.statistic.protocol;

/**
 * Event ids sent to the statistics service.
 */
public interface StatisticsProtocol {

    enum Event {
        EVENT_LOGIN("login"), EVENT_COMPLETE("complete_info"), EVENT_OPENROOM("open_room"),
        EVENT_LOST_NETWORK("lost_network"), EVENT_RECONNECTION_ROOM_CHAT("reconnection_room_chat");

        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
