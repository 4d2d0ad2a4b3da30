/*
 * Base for observers of a Single. onSubscribe ignores the Disposable, so the subscription cannot
 * be cancelled through it, and onError passes only the error's message, which may be null, to
 * onErrorMsg. Subclasses supply onSuccess and onErrorMsg.
 */
package com.minevo.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Hands the unwrapped bean to onSuccess and any failure's message to onErrorMsg.
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onErrorMsg(e.getMessage());
    }

    public abstract void onErrorMsg(String error);
}
