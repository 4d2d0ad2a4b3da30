/*
 * Wraps System.currentTimeMillis, so callers read the clock through one method.
 */
package com.minevo.xchat_android_core.utils;

public class CurrentTimeUtils {
    /**
     * Wall-clock time in ms.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
