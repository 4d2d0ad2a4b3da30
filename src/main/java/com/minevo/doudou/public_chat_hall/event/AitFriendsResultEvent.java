/*
 * Holds two parallel lists set through chained setters. Both setters copy their argument, so later
 * changes to the caller's lists don't reach the event, and a null argument throws.
 */
package com.minevo.doudou.public_chat_hall.event;

import java.util.ArrayList;
import java.util.List;

/** The friends picked for an @: uids and nicknames at the same indexes. */
public class AitFriendsResultEvent {
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    public AitFriendsResultEvent setIds(List<String> ids) {
        this.ids = new ArrayList<>(ids);
        return this;
    }

    public AitFriendsResultEvent setNames(List<String> names) {
        this.names = new ArrayList<>(names);
        return this;
    }

    public List<String> getUids() {
        return ids;
    }

    public List<String> getNicknames() {
        return names;
    }
}
