/*
 * Reads and writes one private preferences file, app_settings, through a single shared instance;
 * getInstance and get return the same object. Every call fetches the file through BasicConfig's
 * application context, so BasicConfig.setAppContext must have run first.
 */
package com.minevo.xchat_android_library.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * The app's own settings (e.g. the server "enviroment" picked in the lab screen).
 */
public class SharedPreferenceUtils {
    private static final SharedPreferenceUtils INSTANCE = new SharedPreferenceUtils();

    public static SharedPreferenceUtils getInstance() {
        return INSTANCE;
    }

    public static SharedPreferenceUtils get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
