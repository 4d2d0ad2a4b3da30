// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

import com.netease.nimlib.NimServer;

/** The outcome of a request, computed when it is made and handed to the callback on the main thread. */
public class InvocationFuture<T> {
    final int code;
    final T result;
    final Throwable exception;

    public InvocationFuture(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        NimServer.post(() -> {
            if (exception != null) callback.onException(exception);
            else if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }
}
