/*
 * Saves a user's full details and reads them back by uid; UserDbModel implements it, returning
 * null for a uid it has never stored.
 */
package com.minevo.xchat_android_core.user;

import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * The local store of users' details, read when the memory cache misses.
 */
public interface IUserDbModel {

    void saveDetailUserInfo(UserInfo userInfo);

    UserInfo queryDetailUserInfo(long uid);
}
