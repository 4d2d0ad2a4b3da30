// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz, e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }

    /**
     * Returns at once with the outcome the future already holds, while the SDK blocks the calling
     * thread until the request finishes.
     */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return new RequestResult<>(future.code, future.result, future.exception);
    }

    /** The stand-in posts no status-bar notifications, so there is nothing to turn on or off. */
    public static void toggleNotification(boolean on) {
    }
}
