// Stand-in for Baidu Mobile Stat's StatService (analytics): events are kept in memory as "id/label" or "id/label/ms", nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {
    public static final List<String> EVENTS = new ArrayList<>();
    private static final Map<String, Long> STARTED = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + "/" + label);
    }

    public static synchronized void onEventStart(Context context, String eventId, String label) {
        STARTED.put(eventId + "/" + label, SystemClock.elapsedRealtime());
    }

    public static synchronized void onEventEnd(Context context, String eventId, String label) {
        Long start = STARTED.remove(eventId + "/" + label);
        if (start != null) EVENTS.add(eventId + "/" + label + "/" + (SystemClock.elapsedRealtime() - start));
    }
}
