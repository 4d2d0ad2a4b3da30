/*
 * Reads and writes a few flags in the private "app_settings" preferences, a file separate from
 * DemoCache's.
 */
package com.minevo.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class PreferencesUtils {

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * True until the user has accepted the user agreement and privacy policy.
     */
    public static boolean readAgreement() {
        return prefs().getBoolean("need_show_agreement", true);
    }

    public static void setAgreement(boolean needShow) {
        // apply() saves asynchronously, but a read right after it in the same process already sees
        // the new value.
        prefs().edit().putBoolean("need_show_agreement", needShow).apply();
    }

    public static void setFristQQ(boolean first) {
        prefs().edit().putBoolean("first_qq", first).apply();
    }
}
