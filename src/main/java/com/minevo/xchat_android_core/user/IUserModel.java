/*
 * Declares the user operations: reading and refreshing the signed-in user's profile, looking up
 * other users by uid singly or in batches, completing and editing the profile, and managing album
 * photos, the gift wall, the payment password, the share code and privacy. Most calls return an
 * RxJava Single that delivers one result or one error to its subscriber. The methods returning
 * UserInfo or a map give their answer straight to the caller, without a callback.
 */
package com.minevo.xchat_android_core.user;

import android.support.annotation.NonNull;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.NewUserInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Single;

/**
 * Users: the signed-in user's profile and settings, other users' info (cached in memory and in
 * the local database), photos and the gift wall.
 */
public interface IUserModel extends IModel {

    Single<UserInfo> updateCurrentUserInfo();

    void saveUserInfo(UserInfo userInfo);

    Single<UserInfo> searchUserInfo(String key, int pageSize, int pageNo);

    Single<UserInfo> requestUserInfo(long userId);

    Single<UserInfo> getUserInfo(long uid, boolean isForceRefresh);

    /**
     * Answers synchronously from whatever is already held, rather than through a Single.
     */
    UserInfo getCacheUserInfoByUid(long uid);

    UserInfo getCacheUserInfoByUid(long uid, boolean unCache);

    /**
     * uidListToQuery must not be null, as the annotation states; the LinkedHashMap keeps its
     * entries in insertion order.
     */
    void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoList);

    void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoList, int type);

    Single<List<UserInfo>> loadUserInfoByUids(List<String> uids);

    /**
     * Returns the map directly, so the caller gets it synchronously instead of subscribing.
     */
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type);

    UserInfo getCacheLoginUserInfo();

    void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid);

    void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode);

    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    Single<String> requestAddPhoto(String photoStr);

    Single<String> requestDeletePhoto(long pid);

    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType);

    /**
     * Unlike the other Single-returning calls, this one hands back the whole ServiceResult, so
     * callers must check its success and data themselves.
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize);

    Single<String> resetPayPwd(String oldPwd, String newPwd);

    Single<String> setPayPwd(String newPwd);

    Single<String> getShareCode();

    /**
     * The photo ids arrive as one String, not a list.
     */
    Single<String> setOrder(String pids);

    Single<String> setPrivacy(boolean showLuckyGiftWallStatus);

    Single<List<UserInfo>> getGiveUserList();
}
