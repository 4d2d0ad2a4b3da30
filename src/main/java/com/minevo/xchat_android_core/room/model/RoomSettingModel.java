/*
 * Sends room-setting changes and loads the room tag list. The owner path, updateRoomInfo, also
 * carries leaveMode; the admin path, updateByAdmin, names the room by roomUid and has no
 * leaveMode. All fields go out as query parameters of a POST. Each call unwraps the ServiceResult
 * into its data through RxHelper.handleBeanData before RxHelper.handleSchedulers.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间设置：房主或管理员修改房间信息（为 null 的文字不改），房间标签。
 */
public class RoomSettingModel extends BaseModel {
    /**
     * Each RoomSettingModel builds its own Api proxy; there is no shared instance in this class.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    interface Api {
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Query("title") String title, @Query("roomDesc") String roomDesc,
                                                       @Query("introduction") String introduction, @Query("roomPwd") String roomPwd,
                                                       @Query("roomTag") String roomTag, @Query("tagId") int tagId,
                                                       @Query("uid") long uid, @Query("ticket") String ticket,
                                                       @Query("hasAnimationEffect") boolean hasAnimationEffect,
                                                       @Query("leaveMode") boolean leaveMode, @Query("audioQuality") int audioQuality);

        /**
         * Both roomUid and uid are sent; roomUid selects the room, and the other fields match
         * updateRoomInfo except that leaveMode is absent.
         */
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Query("roomUid") long roomUid, @Query("title") String title,
                                                      @Query("roomDesc") String roomDesc, @Query("introduction") String introduction,
                                                      @Query("roomPwd") String roomPwd, @Query("roomTag") String roomTag,
                                                      @Query("tagId") int tagId, @Query("uid") long uid, @Query("ticket") String ticket,
                                                      @Query("hasAnimationEffect") boolean hasAnimationEffect,
                                                      @Query("audioQuality") int audioQuality);

        @GET("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getTags();
    }

    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                                           int tagId, long uid, String ticket, boolean hasAnimationEffect, boolean leaveMode,
                                           int audioQuality) {
        // The arguments are positional and must follow the Api declaration exactly; swapping two
        // Strings such as roomDesc and introduction would send each under the other's name.
        return api.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, ticket, hasAnimationEffect,
                leaveMode, audioQuality).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd,
                                          String roomTag, int tagId, long uid, String ticket, boolean hasAnimationEffect,
                                          int audioQuality) {
        return api.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, ticket,
                hasAnimationEffect, audioQuality).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<List<RoomSettingTabInfo>> getTags() {
        // The tag list is requested on every call; nothing here keeps it.
        return api.getTags().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
