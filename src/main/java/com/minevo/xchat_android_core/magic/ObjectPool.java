/*
 * A synchronized pool that hands out idle objects oldest first and asks the subclass for a new one
 * when none is idle.
 */
package com.minevo.xchat_android_core.magic;

import java.util.LinkedList;

/**
 * Keeps returned objects for reuse; borrowObject makes a new one through createObject when the
 * pool is empty.
 */
public abstract class ObjectPool {

    private final LinkedList<Object> idle = new LinkedList<>();

    protected abstract Object createObject();

    public synchronized Object borrowObject() {
        return idle.isEmpty() ? createObject() : idle.removeFirst();
    }

    public synchronized void returnObject(Object obj) {
        // Null and objects already idle are ignored. contains uses equals and scans the whole
        // list.
        if (obj != null && !idle.contains(obj)) {
            idle.addLast(obj);
        }
    }

    public synchronized void shutdown() {
        // Drops only idle objects; borrowed ones stay with their holders and can still be returned
        // later.
        idle.clear();
    }
}
