// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
