/*
 * A two-outcome callback: the data on success, or a numeric code with a message on failure.
 */
package com.minevo.xchat_android_library.net.http.callback;

public interface RequestCallback2<T> {
    void onSuccess(T data);

    void onFail(int code, String error);
}
