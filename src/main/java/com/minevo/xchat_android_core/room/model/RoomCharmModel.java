/*
 * Fetches a page of the room charm ranking from the server through a Retrofit interface, on the
 * schedulers RxHelper applies. The shared instance from get() owns the one Api proxy.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 房间魅力榜：在本房间收到礼物最多的人。
 */
public class RoomCharmModel extends BaseModel {
    private static final RoomCharmModel INSTANCE = new RoomCharmModel();
    private final Api api = HttpRequestBuilder.create(Api.class);

    interface Api {
        /** type: day、week、total */
        @GET("room/charm/list")
        Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(@Query("roomUid") String roomUid, @Query("page") int page,
                                                                     @Query("pageSize") int pageSize, @Query("type") String type);
    }

    public static RoomCharmModel get() {
        return INSTANCE;
    }

    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int page, int pageSize, String type) {
        // The ServiceResult wrapper is not unwrapped here, so the caller receives it whole; type
        // is passed through as given.
        return api.getRoomCharmList(roomUid, page, pageSize, type).compose(RxHelper.handleSchedulers());
    }
}
