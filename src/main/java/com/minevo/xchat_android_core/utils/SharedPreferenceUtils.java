/*
 * Stores and reads small values in the private preferences file share_data of the app context. put
 * picks the typed setter from the value's runtime type, and get picks the typed getter from the
 * default's type alone. A value must therefore be read with a default of the same type it was
 * stored with. getExchangeRate reads InitialModel's cached settings, not the file.
 */
package com.minevo.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Small values kept across launches. get returns the stored value in the type of the default.
 */
public class SharedPreferenceUtils {

    /**
     * Looked up on every call; it needs BasicConfig's app context to be set.
     */
    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is saved as its toString, so a Double 1.5 becomes "1.5". A null value
            // is passed to putString as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // If the stored value has a different type, the typed getter throws ClassCastException: an
        // int saved by put(key, 3) and read with get(key, 3L) fails.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // With a null default an absent key returns null; a default of any other unmatched type is
        // passed as its string.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Gold given for one diamond, from the start-up settings; 0 until they have loaded.
     */
    public static double getExchangeRate() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        return initInfo == null ? 0 : initInfo.getExchangeGoldRate();
    }
}
