/*
 * Static shortcuts to the cached login user, the current uid from AuthModel, and the owner uid and
 * room id of the room held by AvRoomDataManager.
 */
package com.minevo.xchat_android_core;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * <p> 用户信息帮助类 </p>
 */
public class UserUtils {

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    /**
     * 获取用户uid
     */
    public static long getUserUid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * 获取房间房主
     */
    public static long getCurrentRoomUid() {
        // Returns 0 when no room info is held, instead of throwing.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return 0;
        return AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }

    /**
     * 获取房间id
     */
    public static long getCurrentRoomId() {
        // Same 0 fallback as getCurrentRoomUid.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return 0;
        return AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
    }

}
