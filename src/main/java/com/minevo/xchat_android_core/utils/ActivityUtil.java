/*
 * Dims or restores an activity's whole window by setting the alpha of its layout parameters.
 * addAlpha applies a given value, and removeAlpha sets it back to fully opaque 1. Any context that
 * is not an Activity is ignored.
 */
package com.minevo.xchat_android_core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Dims an activity's window while a popup covers it.
 */
public class ActivityUtil {
    public static void addAlpha(Context context, float alpha) {
        setAlpha(context, alpha);
    }

    public static void removeAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The edited params must be set back on the window before the change takes effect.
        activity.getWindow().setAttributes(params);
    }
}
