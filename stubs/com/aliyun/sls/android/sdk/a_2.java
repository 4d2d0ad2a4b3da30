// Stand-in for the Aliyun SLS log SDK's client configuration (a_2): timeouts and retry counts.
package com.aliyun.sls.android.sdk;

public class a_2 {
    int maxConcurrentRequest, socketTimeout, connectionTimeout, maxErrorRetry;

    public void a(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void b(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void c(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void d(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
