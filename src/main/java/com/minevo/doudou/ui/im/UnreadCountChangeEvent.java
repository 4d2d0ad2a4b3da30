/*
 * Immutable event: the count is fixed in the constructor and only read afterwards.
 */
package com.minevo.doudou.ui.im;

/** The total of unread messages of all recent contacts changed. */
public class UnreadCountChangeEvent {
    private final int unreadCount;

    public UnreadCountChangeEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
