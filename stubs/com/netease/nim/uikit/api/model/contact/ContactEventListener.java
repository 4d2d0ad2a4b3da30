// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api.model.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
