/*
 * Names one tab by an id and a title. Each of the two static factories builds a fixed tab list and
 * returns a fresh, mutable ArrayList on every call.
 */
package com.minevo.xchat_android_core.home.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * A tab: for the rooms page, id is the room tag the tab lists.
 */
@Data
public class TabInfo {
    private int id;
    private String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Room tags used while the server's list has not loaded.
     */
    public static ArrayList<TabInfo> getMsTabDefaultList() {
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "交友"));
        tabs.add(new TabInfo(2, "电台"));
        tabs.add(new TabInfo(3, "K歌"));
        return tabs;
    }

    /**
     * Room tags shown by a build under market review.
     */
    public static ArrayList<TabInfo> getTabCheckVersion() {
        // Holds the same first two tags as the default list, without the third.
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "交友"));
        tabs.add(new TabInfo(2, "电台"));
        return tabs;
    }
}
