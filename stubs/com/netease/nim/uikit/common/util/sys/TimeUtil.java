// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getDateTimeString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** Today: HH:mm; yesterday: 昨天 (with the time unless abbreviated); this year: M月d日; before: yyyy/M/d. */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance(), t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        int days = now.get(Calendar.DAY_OF_YEAR) - t.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = now.get(Calendar.YEAR) == t.get(Calendar.YEAR);
        String time = getDateTimeString(millis, "HH:mm");
        if (sameYear && days == 0) return time;
        if (sameYear && days == 1) return abbreviate ? "昨天" : "昨天 " + time;
        return getDateTimeString(millis, sameYear ? "M月d日" : "yyyy/M/d");
    }
}
