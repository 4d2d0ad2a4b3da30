/*
 * Stores the account, ticket, third-party profile and gift list as Gson JSON strings, and the
 * voice volumes and danmaku switch as plain values, in the private "demo_cache" preferences. save
 * and read do the JSON work for the object keys; the settings go straight to the preferences and
 * get their defaults on read.
 */
package com.minevo.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Keeps the account, ticket, gift list and a few player settings across launches, as JSON in
 * the app's preferences.
 */
public class DemoCache {
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_TICKET = "ticket_info";
    private static final String KEY_THIRD_USER = "third_user_info";
    private static final String KEY_GIFT_LIST = "gift_list";
    private static final String KEY_VOICE_PROGRESS = "voice_progress";
    private static final String KEY_VOICE_BG_PROGRESS = "voice_background_progress";
    private static final String KEY_DANMAKU = "danmaku_setting";

    private static SharedPreferences prefs() {
        // The preferences are looked up on every call through the app context, so nothing is
        // cached in this class.
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("demo_cache", Context.MODE_PRIVATE);
    }

    private static void save(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key; apply()
        // writes in the background.
        prefs().edit().putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    private static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // Missing or empty entries give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        // Passing null clears the stored account.
        save(KEY_ACCOUNT, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        // The field names of AccountInfo are the JSON keys, so renaming them loses a stored
        // account.
        return read(KEY_ACCOUNT, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        save(KEY_TICKET, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return read(KEY_TICKET, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        save(KEY_THIRD_USER, thirdUserInfo);
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        save(KEY_GIFT_LIST, giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return read(KEY_GIFT_LIST, GiftListInfo.class);
    }

    /**
     * Volume of the recorded voice, 0 to 100; full by default.
     */
    public static void saveVoiceProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_PROGRESS, progress).apply();
    }

    public static int readVoiceProgress() {
        return prefs().getInt(KEY_VOICE_PROGRESS, 100);
    }

    /**
     * Volume of the background music, 0 to 100; half by default.
     */
    public static void saveVoiceBackgroundProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_BG_PROGRESS, progress).apply();
    }

    public static int readVoiceBackgroundProgress() {
        return prefs().getInt(KEY_VOICE_BG_PROGRESS, 50);
    }

    public static void saveDanmakuSetting(boolean open) {
        prefs().edit().putBoolean(KEY_DANMAKU, open).apply();
    }

    public static boolean readDanmakuSetting() {
        // Danmaku counts as on until it is saved otherwise.
        return prefs().getBoolean(KEY_DANMAKU, true);
    }
}
