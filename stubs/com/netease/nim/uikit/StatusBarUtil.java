// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    /** Dark (black) status bar icons when dark is true; returns 3 when the system supports it, else 0. */
    public static int StatusBarLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 3;
    }

    public static int StatusBarLightMode(Activity activity) {
        return StatusBarLightMode(activity, true);
    }
}
