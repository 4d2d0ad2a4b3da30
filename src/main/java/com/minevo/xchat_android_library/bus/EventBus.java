/*
 * A single static instance wraps one subject. Any object posted through it goes to every current
 * subscriber whose requested class matches. The subscribe helper ties a consumer's lifetime to a
 * CompositeDisposable owned by the caller.
 */
package com.minevo.xchat_android_library.bus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one in-process event bus (RxJava). Events reach subscribers on the posting thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * toSerialized lets several threads post at once without breaking Rx's ordering rules. A
     * PublishSubject does not replay, so an event posted before a subscriber exists never reaches
     * it.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus get() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void send(Object event) {
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType matches by instanceof, so asking for a supertype also delivers events of its
        // subclasses.
        return bus.ofType(type);
    }

    public <T> Observable<T> of(Class<T> type) {
        return toObservable(type);
    }

    /**
     * Subscribes to events of one type; the subscription ends when disposables is cleared.
     */
    public static <T> void subscribe(Class<T> type, CompositeDisposable disposables, Consumer<? super T> consumer) {
        // Clearing or disposing the caller's CompositeDisposable ends this subscription; an error
        // thrown by the consumer would terminate it.
        disposables.add(INSTANCE.toObservable(type).subscribe(consumer));
    }
}
