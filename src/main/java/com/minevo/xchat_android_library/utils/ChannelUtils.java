/*
 * Reads the channel from the manifest through the application context held in BasicConfig. No
 * context needs to be passed in, but BasicConfig must be initialised before the first call.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * The distribution channel: the manifest's application meta-data "CHANNEL" (null if unset).
 */
public class ChannelUtils {

    public static String getChannel() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. Bundle.getString also
            // returns null when the value was stored as a number rather than a string.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
