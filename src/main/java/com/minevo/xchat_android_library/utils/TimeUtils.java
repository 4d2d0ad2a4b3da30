/*
 * Reads calendar fields and formats dates in the default time zone and locale. Calendar and
 * SimpleDateFormat objects are created fresh on every call.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Each call makes a new Calendar, so the fields follow the current default time zone.
     */
    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0, so 1 is added; for example, January gives 1.
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay(long millis) {
        return field(millis, Calendar.HOUR_OF_DAY);
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getDateString() {
        // SimpleDateFormat is not thread-safe, which is why a new one is built on each call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * The date (yyyy-MM-dd), with withTime also the time (HH:mm). With relative, times less than a
     * day ago read "刚刚", "N分钟前" or "N小时前" instead.
     */
    public static String formatTime(Context context, long millis, boolean withTime, boolean relative) {
        long ago = System.currentTimeMillis() - millis;
        // Future times give a negative ago, and times a day or more old also fall through to the
        // absolute format.
        if (relative && ago >= 0 && ago < 24 * HOUR) {
            if (ago < MINUTE) {
                return "刚刚";
            }
            // Integer division floors the result, so 90 minutes gives "1小时前" and 59 minutes 59
            // seconds gives "59分钟前".
            return ago < HOUR ? ago / MINUTE + "分钟前" : ago / HOUR + "小时前";
        }
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
