/*
 * Adapts RxJava's two-argument subscribe callback. The final accept turns the Throwable into its
 * message, or its toString when the message is null, then calls the String overload that
 * subclasses override. On success the error passed on is null.
 */
package com.minevo.xchat_android_core.utils.net;

import io.reactivex.functions.BiConsumer;

/**
 * Turns the failure into its message so that subscribers decide themselves whether to warn.
 */
public class DontWarnObserver<T> implements BiConsumer<T, Throwable> {
    @Override
    public final void accept(T t, Throwable throwable) {
        accept(t, throwable == null ? null
                : throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
    }

    public void accept(T t, String error) {
    }
}
