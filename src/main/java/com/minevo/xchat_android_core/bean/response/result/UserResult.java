/*
 * Single-user reply with the server's answer time beside it; equals and hashCode include the
 * inherited envelope fields.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * timestamp is the server's clock (ms) when it answered.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserResult extends ServiceResult<UserInfo> {
    private long timestamp;
}
