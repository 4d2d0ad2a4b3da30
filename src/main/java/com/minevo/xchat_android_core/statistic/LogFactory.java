/*
 * Builds a LogWrapper pre-filled with the common level, topic and event-id fields. Each field is
 * added only when its argument is non-null, and the level is stored as the string form of its
 * numeric level.
 */
package com.minevo.xchat_android_core.statistic;

import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;

public class LogFactory {
    public static LogWrapper create(LogProtocol.LogLevel logLevel, LogProtocol.Topic topic, LogProtocol.Event event) {
        LogWrapper logWrapper = new LogWrapper();
        if (logLevel != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_LOG_LEVEL.getName(), String.valueOf(logLevel.getLevel()));
        }
        if (topic != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_TOPIC.getName(), topic.getName());
        }
        if (event != null) {
            logWrapper.PutContent(LogProtocol.CommonKey.KEY_EVENT_ID.getName(), event.getName());
        }

        return logWrapper;
    }
}
