/*
 * Every variant ends in show(Context, String), which shows the toast directly on the main thread
 * and otherwise posts it to a handler bound to the main looper. The text of a throwable is its
 * message, so a null message shows nothing.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Short toasts from any thread; empty text shows nothing.
 */
public class ToastUtils {
    /**
     * This handler is bound to the main looper, so posted toasts run on the UI thread whatever
     * thread calls.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        show(BasicConfig.INSTANCE.getAppContext(), text);
    }

    public static void show(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used so a pending toast does not hold on to an activity.
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showError(Throwable throwable) {
        // getMessage may be null, and the empty check then drops it silently.
        show(throwable.getMessage());
    }

    public static void showException(Throwable throwable) {
        show(throwable.getMessage());
    }
}
