// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;

/** Third-party push (phone makers' channels): there are none here, so enabling it just succeeds. */
public class MixPushService {
    public InvocationFuture<Void> enable(boolean enable) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, null, null);
    }
}
