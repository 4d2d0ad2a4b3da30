// Stand-in for the Aliyun SLS log SDK's post request (b.a): project, log store and log group.
package com.aliyun.sls.android.sdk.b;

public class a {
    public final String project;
    public final String logStore;
    public final com.aliyun.sls.android.sdk.a.b logGroup;

    public a(String project, String logStore, com.aliyun.sls.android.sdk.a.b logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
