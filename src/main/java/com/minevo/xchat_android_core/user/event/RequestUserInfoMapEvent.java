/*
 * Wraps a LinkedHashMap from uid to UserInfo, which iterates in insertion order. @Data gives a
 * constructor for the final field and a getter; the map is held as passed, not copied.
 */
package com.minevo.xchat_android_core.user.event;

import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;

import lombok.Data;

/**
 * Profiles by uid, in the order they were asked for.
 */
@Data
public class RequestUserInfoMapEvent {
    private final LinkedHashMap<Long, UserInfo> userInfoMap;
}
