// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    /** Succeeds only for an account whose token the backend registered (NimServer.registerAccount). */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return NimServer.login(info);
    }

    public void logout() {
        NimServer.logout();
    }

    public int getKickedClientType() {
        return NimServer.kickedClientType;
    }
}
