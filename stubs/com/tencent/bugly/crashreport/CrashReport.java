// Stand-in for Bugly's CrashReport (crash report service): caught exceptions are kept in memory with the user id, nothing is sent.
package com.tencent.bugly.crashreport;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    public static final List<Throwable> CAUGHT = new ArrayList<>();
    public static String userId;

    public static synchronized void postCatchedException(Throwable t) {
        CAUGHT.add(t);
        Log.w("CrashReport", "caught exception of user " + userId, t);
    }
}
