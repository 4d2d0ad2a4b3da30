/*
 * Each upstream error maps either to a one-shot timer, whose emission makes retryWhen resubscribe,
 * or to the error itself, which ends the chain.
 */
package com.minevo.xchat_android_library.rxjava;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes after delayMillis, at most maxRetries times, then lets the error
 * through.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts every error this instance has handled since it was constructed.
     */
    private int retries;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // For example, with maxRetries 3, errors one to three each wait delayMillis and then
        // resubscribe, and the fourth error is passed downstream.
        return errors.flatMap(error -> ++retries <= maxRetries
                ? Flowable.timer(delayMillis, TimeUnit.MILLISECONDS)
                : Flowable.error(error));
    }
}
