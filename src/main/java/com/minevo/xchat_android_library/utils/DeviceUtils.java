/*
 * Provides a device identifier that stays stable on a device as long as the system ANDROID_ID or
 * the app's data survives.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or else an id made once and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null ANDROID_ID falls back to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // The id is a random UUID without dashes, which is 32 hex characters. It is written
            // with apply, an asynchronous commit, so later launches reuse the same value until the
            // app data is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
