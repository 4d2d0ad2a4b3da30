// Stand-in for the Aliyun SLS log SDK's IP lookup (d.d): this machine reaches no outside address, so no lookup is made and no address is posted.
package com.aliyun.sls.android.sdk.d;

import android.os.Handler;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String url, Handler handler) {
    }
}
