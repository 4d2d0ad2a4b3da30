// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/** Users' IM profiles fetched from the server; getUserInfo answers from what was fetched. */
public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();
    private final Map<String, NimUserInfo> cache = new HashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return cache.get(account);
    }

    /**
     * The account is looked up at once in the in-process server; the UI kit sends a request to the
     * IM server and answers later.
     */
    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        NimUserInfo info = fetch(account);
        new InvocationFuture<>(info == null ? ResponseCode.RES_ENONEXIST : ResponseCode.RES_SUCCESS, info, null).setCallback(callback);
    }

    synchronized NimUserInfo fetch(String account) {
        NimUserInfo info = NimServer.userInfo(account);
        if (info != null) cache.put(account, info);
        return info;
    }

    public String getUserDisplayName(String account) {
        NimUserInfo info = getUserInfo(account) != null ? getUserInfo(account) : fetch(account);
        return info == null || info.getName() == null ? account : info.getName();
    }
}
