/*
 * Holds process-wide app state in one enum constant: the application context, whether the build is
 * debuggable, and the review-mode switch. setAppContext must run before getAppContext or
 * getAppLogDir, which see a null context until then. SharedPreferenceUtils takes its context from
 * here too.
 */
package com.minevo.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.minevo.xchat_android_library.utils.AppUtils;
import com.minevo.xchat_android_library.utils.ChannelUtils;

import java.io.File;

/**
 * App-wide settings, filled by the Application at start (setAppContext).
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private boolean debuggable;
    /**
     * 审核模式: store-review builds hide gifts, family and the like.
     */
    private boolean check;

    public void setAppContext(Context context) {
        // Keeps the application context rather than the caller's, so this singleton never holds on
        // to an Activity.
        appContext = context.getApplicationContext();
        // Reads FLAG_DEBUGGABLE from the installed package's info, so the value follows how the
        // package was built.
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getChannel() {
        return ChannelUtils.getChannel();
    }

    public File getAppLogDir() {
        File dir = new File(appContext.getFilesDir(), "log");
        // The result of mkdirs is ignored. It is false both when the folder already exists and
        // when it cannot be made.
        dir.mkdirs();
        return dir;
    }

    public static String getLocalVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
