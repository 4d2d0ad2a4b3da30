/*
 * Wraps android.util.Log: every level first resolves the tag with tag() and the message with
 * text(). info and error are aliases of i and e, and log writes at debug level.
 */
package com.minevo.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logcat with a tag that is a string or any object (its class name), and an optional
 * String.format message.
 */
public class LogUtils {

    private static String tag(Object tag) {
        // A null tag throws NullPointerException here, because instanceof is false and getClass is
        // then called. An Activity of class LoginActivity gives the tag LoginActivity.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String text(String message, Object... args) {
        // With no args the message is used as is and is not parsed. With args it must be a valid
        // format string: text("uid %d", 7) gives "uid 7".
        return args.length == 0 ? message : String.format(message, args);
    }

    public static void e(Object tag, String message, Object... args) {
        Log.e(tag(tag), text(message, args));
    }

    public static void i(Object tag, String message, Object... args) {
        Log.i(tag(tag), text(message, args));
    }

    public static void log(Object tag, String message, Object... args) {
        Log.d(tag(tag), text(message, args));
    }

    public static void info(Object tag, String message, Object... args) {
        i(tag, message, args);
    }

    public static void error(Object tag, String message, Object... args) {
        e(tag, message, args);
    }
}
