// Stand-in for WindVane's GlobalConfig: holds the application context, as WindVane's start would set it.
package android.taobao.windvane.config;

import android.app.ActivityThread;
import android.content.Context;

public class GlobalConfig {
    public static Context context = ActivityThread.currentApplication();
}
