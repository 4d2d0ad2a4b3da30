// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
