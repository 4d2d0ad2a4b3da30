/*
 * Static shortcuts to StatService that supply the application context from BasicConfig, so callers
 * pass only an event id and label. Each method forwards its arguments unchanged to the StatService
 * method of the same name.
 */
package com.minevo.xchat_android_core.statistic;

import com.baidu.mobstat.StatService;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class StatUtil {

    public static void onEvent(String eventId, String label) {
        StatService.onEvent(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }

    public static void onEventStart(String eventId, String label) {
        StatService.onEventStart(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }

    public static void onEventEnd(String eventId, String label) {
        StatService.onEventEnd(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }
}
