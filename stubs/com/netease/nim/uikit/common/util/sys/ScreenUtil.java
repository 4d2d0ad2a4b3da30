// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public static int screenWidth = metrics.widthPixels;

    public static int dip2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    /** Dialogs take 80% of the screen width. */
    public static int getDialogWidth() {
        return (int) (screenWidth * 0.8f);
    }
}
