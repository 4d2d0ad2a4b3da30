/*
 * Lombok @Data generates the getter and setter of its single field.
 */
package com.minevo.xchat_android_core.user.bean;

import lombok.Data;

/**
 * The room recommended to a new user; 0 when there is none.
 */
@Data
public class UserRecommendRoomInfo {
    private long recommendRoomUid;
}
