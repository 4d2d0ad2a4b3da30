/*
 * Process-wide holder for one LinkedInfo, read and replaced through the single instance that get()
 * returns.
 */
package com.minevo.xchat_android_core.linked;

import com.minevo.xchat_android_core.linked.bean.LinkedInfo;

/**
 * Holds what the deep link that opened the app carried, until it has been used.
 */
public class LinkedModel {
    private static final LinkedModel INSTANCE = new LinkedModel();
    /**
     * Null until a link has been set; setting null clears it again.
     */
    private LinkedInfo linkedInfo;

    public static LinkedModel get() {
        return INSTANCE;
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
