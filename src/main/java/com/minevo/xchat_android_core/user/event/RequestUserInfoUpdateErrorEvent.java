/*
 * Wraps an error string, set once through the Lombok-generated constructor, with a getter and no
 * setter.
 */
package com.minevo.xchat_android_core.user.event;

import lombok.Data;

@Data
public class RequestUserInfoUpdateErrorEvent {
    private final String error;
}
