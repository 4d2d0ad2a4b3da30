// Stand-in for Bugly's entry class (crash report service): sets the user id the reports carry.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void setUserId(Context context, String userId) {
        CrashReport.userId = userId;
    }
}
