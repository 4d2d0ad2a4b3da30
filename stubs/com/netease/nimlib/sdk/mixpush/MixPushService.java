// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

/** Third-party push: there is no push channel here, so enabling only records the wish. */
public class MixPushService {
    private boolean enabled;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, null, null);
    }

    public boolean isEnable() {
        return enabled;
    }
}
