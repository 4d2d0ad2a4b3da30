// Stand-in for the Aliyun SLS log SDK's LogException: a refused log post.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
