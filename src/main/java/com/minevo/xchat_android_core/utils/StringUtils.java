/*
 * Null-tolerant string checks and number parsing with fallbacks.
 */
package com.minevo.xchat_android_core.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. A null s, non-numeric text or a
            // value outside the int range all give defaultValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 0 when s is not a number.
     */
    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
