// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
