/*
 * Forwards error messages to Android's Log.e under the given tag.
 */
package com.minevo.xchat_android_core.utils;

import android.util.Log;

public class Logger {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
