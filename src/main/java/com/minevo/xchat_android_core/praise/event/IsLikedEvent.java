/*
 * Immutable event that carries one answer from PraiseModel.isPraised.
 */
package com.minevo.xchat_android_core.praise.event;

/**
 * Whether the current user follows the user asked about.
 */
public class IsLikedEvent {
    public final boolean isLiked;

    public IsLikedEvent(boolean isLiked) {
        this.isLiked = isLiked;
    }
}
