// Stand-in for the Aliyun SLS log SDK's log client (b_2): posted log groups are kept in memory (POSTED), nothing is sent.
package com.aliyun.sls.android.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<com.aliyun.sls.android.sdk.b.a> POSTED = new ArrayList<>();
    private final String endpoint, project;
    private final boolean signed;

    /**
     * conf is ignored, so no timeout or retry setting takes effect.
     */
    public b_2(String endpoint, com.aliyun.sls.android.sdk.core.a.e credentials, a_2 conf) {
        this.endpoint = endpoint;
        project = null;
        signed = credentials != null && !TextUtils.isEmpty(credentials.accessKeyId)
                && !TextUtils.isEmpty(credentials.accessKeySecret) && !TextUtils.isEmpty(credentials.securityToken);
    }

    public b_2(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.project = project;
        signed = !TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret);
    }

    /** Posts a log group to a log store of this client's project. */
    public void a(com.aliyun.sls.android.sdk.a.b logGroup, String logStore) throws LogException {
        com.aliyun.sls.android.sdk.b.a request = new com.aliyun.sls.android.sdk.b.a(project, logStore, logGroup);
        check(request);
        keep(request);
    }

    public void a(com.aliyun.sls.android.sdk.b.a request,
                  com.aliyun.sls.android.sdk.core.b.a<com.aliyun.sls.android.sdk.b.a, com.aliyun.sls.android.sdk.c.a> callback) throws LogException {
        if (request == null || TextUtils.isEmpty(request.project)) throw new LogException("the request names no project");
        try {
            check(request);
        } catch (LogException e) {
            // Both callbacks run on the caller's thread before this returns, unlike the real SDK's
            // asynchronous post, which answers from a worker thread.
            callback.onFailure(request, e);
            return;
        }
        keep(request);
        callback.onSuccess(request, new com.aliyun.sls.android.sdk.c.a(200));
    }

    private void check(com.aliyun.sls.android.sdk.b.a request) throws LogException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(request.project) || TextUtils.isEmpty(request.logStore) || request.logGroup == null)
            throw new LogException("endpoint, project, log store and log group are required");
        if (!signed) throw new LogException("no credentials");
    }

    private static void keep(com.aliyun.sls.android.sdk.b.a request) {
        synchronized (POSTED) {
            POSTED.add(request);
        }
        if (d_2.enabled) Log.d("LOGClient", "kept " + request.logGroup.logs.size() + " logs for " + request.project + "/" + request.logStore);
    }
}
