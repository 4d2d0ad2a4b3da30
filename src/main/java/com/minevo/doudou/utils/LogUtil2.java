/*
 * Thin wrappers over android.util.Log with one fixed tag; log, print and debug all write at debug
 * level, while info and error use their own levels.
 */
package com.minevo.doudou.utils;

import android.util.Log;

/**
 * Quick debug log lines under the tag "LogUtil2".
 */
public class LogUtil2 {
    private static final String TAG = "LogUtil2";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void print(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
