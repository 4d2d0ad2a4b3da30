/*
 * Holds the fixed strings and levels used to tag entries for the log service. Each enum keeps its
 * wire value in a field, so callers must use getName() or getLevel(). name() would return the
 * constant name, for example TOPIC_IM_LOG instead of "im_log".
 */
package com.minevo.xchat_android_core.statistic.protocol;

/**
 * Names used in the logs sent to the log service.
 */
public interface LogProtocol {

    enum LogLevel {
        LEVEL_VERBOSE(2), LEVEL_ERROR(6);

        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    enum Topic {
        TOPIC_IM_LOG("im_log"), TOPIC_BUSINESS_LOG("business_log");

        private final String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    enum Event {
        EVENT_IM_CHANNEL("im_channel"), EVENT_IM_KICKED("im_kicked"), EVENT_ROOM_GET("room_get");

        private final String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keys every log carries.
     */
    enum CommonKey {
        /**
         * Names of the fields attached to every entry; changing a string here changes the field
         * name the log service receives.
         */
        KEY_LOG_LEVEL("log_level"), KEY_TOPIC("topic"), KEY_EVENT_ID("event_id"),
        KEY_APP_VERSION("app_version"), KEY_OS("os"), KEY_OS_VERSION("os_version"),
        KEY_DEVICE_ID("device_id"), KEY_PHONE_MODEL("phone_model"), KEY_IP("ip");

        private final String name;

        CommonKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
