/*
 * Screen-size helpers built on the Context's resources and window manager. All dp conversions go
 * through dip2px, and the navigation bar checks either read platform resources by name or compare
 * the real display size with the size given to the app.
 */
package com.minevo.doudou.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes on the screen: dp to pixels (under the several names the screens use), the screen width
 * and the navigation bar.
 */
public class DensityUtil {

    public static int dip2px(Context context, double dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 1.5dp at
        // density 3 gives 4.5, then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dp2px(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the device has an on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, which makes the answer
        // false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Whether a navigation bar takes part of the screen now (the display is taller than the
     * space the app gets).
     */
    public static boolean isNavigationBarShown(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) return false;
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(real);
        manager.getDefaultDisplay().getMetrics(usable);
        // The width check covers a bar placed at the side in landscape.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives the platform dimension whether or not the bar is shown now, and 0 when the
        // resource is absent.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
