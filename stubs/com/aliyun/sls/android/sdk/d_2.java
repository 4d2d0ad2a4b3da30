// Stand-in for the Aliyun SLS log SDK's log switch (d_2): a() turns on the SDK's own logcat lines.
package com.aliyun.sls.android.sdk;

public class d_2 {
    static boolean enabled;

    public static void a() {
        enabled = true;
    }
}
