/*
 * One ranking entry, held in UserInfo.userRankList; it is Serializable so that a serialized
 * UserInfo can include it.
 */
package com.minevo.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The user's place on a ranking: rankingType is "total", "week" or "day".
 */
@Data
public class UserRankInfo implements Serializable {
    private String rankingType;
    private String avatar;
}
