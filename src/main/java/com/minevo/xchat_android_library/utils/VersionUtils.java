/*
 * Reads the app's own versionCode, with 0 standing for a failed package lookup.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
