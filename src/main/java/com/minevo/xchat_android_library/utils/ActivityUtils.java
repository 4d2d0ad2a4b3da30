/*
 * Checks the foreground activity through ActivityManager's running-task list.
 */
package com.minevo.xchat_android_library.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /**
     * Whether the activity of this class name is on top of the app's current task.
     */
    public static boolean isActivityOnTop(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The call asks only for the newest task; since Android 5.0 the list holds at most the
        // caller's own tasks. Both a missing service and an empty list count as not on top.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The comparison uses the fully qualified class name, so pass something like
        // Activity.class.getName(), not the simple name.
        return top != null && className.equals(top.getClassName());
    }
}
