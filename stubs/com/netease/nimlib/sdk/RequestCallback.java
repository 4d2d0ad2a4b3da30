// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
