/*
 * Names the zodiac sign of a date from its month and day, using the device's default calendar and
 * time zone.
 */
package com.minevo.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

public class StarUtils {
    /**
     * Thirteen names, so that December, month index 11, can step to index 12, which repeats the
     * first sign.
     */
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Day of each month on which its second sign begins.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // January 25 gives month 0, and since 25 >= 20 it returns NAMES[1]; January 10 returns
        // NAMES[0].
        return day < START_DAYS[month] ? NAMES[month] : NAMES[month + 1];
    }
}
