/*
 * Adapts SingleObserver to a callback style: onSubscribe keeps nothing, and any error becomes a
 * RequestError with code -1 and the throwable's message, which may be null.
 */
package com.minevo.xchat_android_core;

import com.minevo.xchat_android_core.bean.response.RequestError;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer in the old callback style: a failure arrives as a RequestError.
 */
public abstract class OldHttpObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFail(new RequestError(-1, e.getMessage()));
    }

    public abstract void onFail(RequestError error);
}
