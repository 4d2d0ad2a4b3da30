/*
 * Keeps one process-wide list of observers and passes each local add or clear event to every
 * observer registered at that moment. Registration and notification share the instance lock. Each
 * notify loops over a copy of the list, so an observer that unregisters itself inside a callback
 * does not disturb the loop.
 */
package com.minevo.xchat_android_core.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open message lists about messages added or cleared locally (not through the IM
 * service), e.g. a lucky money message or a cleared chat history.
 */
public class MessageListPanelHelper {

    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);

        void onClearMessages(String account);
    }

    /**
     * The observer is always removed first and added back only when registering. An observer is
     * therefore never listed twice, and register=false simply drops it.
     */
    public synchronized void registerObserver(LocalMessageObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /**
     * Callbacks run on the caller's thread while the lock is held, so another thread's register or
     * notify waits until they return.
     */
    public synchronized void notifyAddMessage(IMMessage message) {
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onAddMessage(message);
        }
    }

    public synchronized void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onClearMessages(account);
        }
    }
}
