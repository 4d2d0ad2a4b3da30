/*
 * Wraps one UserInfo. With a final field, @Data gives a constructor taking it and a getter, but no
 * setter.
 */
package com.minevo.xchat_android_core.user.event;

import com.minevo.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

/**
 * Another user's profile has arrived from the server.
 */
@Data
public class OtherUserInfoEvent {
    private final UserInfo data;
}
