/*
 * Chained Lombok setters let PraiseModel build and post it in one expression, and error stays null
 * on success.
 */
package com.minevo.xchat_android_core.praise.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Result of following (praise true) or unfollowing a user; error is set when it failed.
 */
@Data
@Accessors(chain = true)
public class PraiseEvent {
    private boolean praise;
    private String error;
}
