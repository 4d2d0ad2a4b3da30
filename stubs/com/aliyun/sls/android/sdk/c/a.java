// Stand-in for the Aliyun SLS log SDK's post result (c.a): a() is the HTTP status.
package com.aliyun.sls.android.sdk.c;

public class a {
    private final int status;

    public a(int status) {
        this.status = status;
    }

    public int a() {
        return status;
    }

    @Override
    public String toString() {
        return "status " + status;
    }
}
