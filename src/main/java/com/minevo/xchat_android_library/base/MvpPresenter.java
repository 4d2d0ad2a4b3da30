/*
 * Holds a weak-typed view reference and a lifecycle subject; Rx streams composed with
 * bindToLifecycle or bindUntilEvent complete once onDestroyPresenter emits DESTROY. The expected
 * order is attach, onCreatePresenter, work, onDestroyPresenter, detach.
 */
package com.minevo.xchat_android_library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base presenter. The screen that creates it (named by PresenterBinding) attaches its view and
 * calls onCreatePresenter / onDestroyPresenter; streams bound here end at DESTROY.
 */
public class MvpPresenter<V> {
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a stream bound after
     * onDestroyPresenter has run ends at once instead of leaking.
     */
    private final BehaviorSubject<PresenterEvent> lifecycle = BehaviorSubject.create();
    protected V mMvpView;

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        // The view is null after detach, so code calling getMvpView from a late callback must
        // check for null.
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void onCreatePresenter(@Nullable Bundle savedState) {
    }

    public void onDestroyPresenter() {
        lifecycle.onNext(PresenterEvent.DESTROY);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // This is a shorthand for the only event that exists, so every bound stream ends at
        // DESTROY.
        return bindUntilEvent(PresenterEvent.DESTROY);
    }
}
