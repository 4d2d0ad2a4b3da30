/*
 * Formats a stored charm value as seat text.
 */
package com.minevo.xchat_android_core.room.giftvalue.helper;

import java.util.Locale;

/** 麦上魅力值的显示：一百万以下原样，以上以万为单位保留一位小数，例如 1234567 为 123.5w */
public class GiftValueFormat {

    public static String longToString(Long value) {
        // A missing value counts as no charm yet.
        if (value == null) {
            return "0";
        }
        if (value < 1000000) {
            return String.valueOf(value);
        }
        // 1000000 gives 100.0w; Locale.CHINA keeps a dot as the decimal mark.
        return String.format(Locale.CHINA, "%.1fw", value / 10000.0);
    }
}
