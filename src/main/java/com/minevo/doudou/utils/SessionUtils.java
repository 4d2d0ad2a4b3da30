/*
 * Static shortcuts over the auth model, the user model's cached login info and the room data
 * manager. Several methods are aliases of getUid, getUserInfo and getRoomId, so each value has one
 * real source.
 */
package com.minevo.doudou.utils;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Who is signed in and which room they are in (0 when none), under the names the screens use.
 */
public class SessionUtils {

    public static long getUid() {
        return AuthModel.get().getCurrentUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    /**
     * Returns the user info, not a SessionUtils instance.
     */
    public static UserInfo getInstance() {
        return getUserInfo();
    }

    /**
     * The owner's uid of the room the user is in.
     */
    public static long getRoomUid() {
        // The room is read once into a local, so the null check and the read use the same object.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        return room == null ? 0 : room.getUid();
    }

    /**
     * The id of the room (chat room session) the user is in.
     */
    public static long getRoomId() {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // When the user is not in a room, both ids are 0.
        return room == null ? 0 : room.getRoomId();
    }

    public static long getCurrentRoomId() {
        return getRoomId();
    }

    public static long getSessionId() {
        return getRoomId();
    }
}
