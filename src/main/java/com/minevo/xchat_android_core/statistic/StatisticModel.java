/*
 * Forwards page and event statistics to the stats SDK's StatService. Pages are timed events whose
 * id and label are both the page name, so onPageEnd closes the onPageStart that used the same
 * name. onResume and onPause use the Context's simple class name as that name.
 */
package com.minevo.xchat_android_core.statistic;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * Sends page and event statistics to the stats service: a page or an activity's stay is timed as
 * an event named after it.
 */
public class StatisticModel {

    public void onResume(Context context) {
        onPageStart(context, context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        onPageEnd(context, context.getClass().getSimpleName());
    }

    public void onPageStart(Context context, String pageName) {
        StatService.onEventStart(context, pageName, pageName);
    }

    public void onPageEnd(Context context, String pageName) {
        StatService.onEventEnd(context, pageName, pageName);
    }

    public void onEvent(Context context, String eventId, String label, Map<String, String> param) {
        // The parameters are folded into the label text instead of being sent as separate fields.
        StatService.onEvent(context, eventId, label(label, param));
    }

    public void onEventStart(Context context, String eventId, String label) {
        StatService.onEventStart(context, eventId, label);
    }

    public void onEventEnd(Context context, String eventId, String label, Map<String, String> param) {
        StatService.onEventEnd(context, eventId, label);
    }

    /** The label followed by the parameters, e.g. "送礼 {giftId=3}". */
    private static String label(String label, Map<String, String> param) {
        // A null or empty param gives the label alone; otherwise the map's toString is appended
        // after one space.
        return param == null || param.isEmpty() ? label : label + " " + param;
    }
}
