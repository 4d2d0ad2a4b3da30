/*
 * Sends the two room charm requests: switching the charm display and clearing one seated user's
 * charm. Each call reads the room uid from AvRoomDataManager, and the user's uid and ticket from
 * AuthModel, at the moment it is made. It then passes the Retrofit Single through an RxHelper data
 * transformer and handleSchedulers.
 */
package com.minevo.xchat_android_core.room.giftvalue;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 麦上魅力值：房主或管理员开关房间的魅力值显示、清除某个麦上用户的魅力值。
 */
public class GiftValueModel extends BaseModel {
    /**
     * Built when the class loads; get always returns this one instance.
     */
    private static final GiftValueModel INSTANCE = new GiftValueModel();
    private final Api api = HttpRequestBuilder.create(Api.class);

    interface Api {
        /** state 1 开启，0 关闭 */
        @POST("room/giftValue/switch")
        Single<ServiceResult<String>> openGiftValue(@Query("roomUid") long roomUid, @Query("state") int state,
                                                    @Query("uid") long uid, @Query("ticket") String ticket);

        @POST("room/giftValue/clear")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(@Query("roomUid") long roomUid, @Query("micUid") long micUid,
                                                                 @Query("uid") long uid, @Query("ticket") String ticket);
    }

    public static GiftValueModel get() {
        return INSTANCE;
    }

    public Single<String> openGiftValue(boolean open) {
        // open true sends state 1, false sends 0.
        return api.openGiftValue(roomUid(), open ? 1 : 0, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    public Single<RoomGiftValue> clearSingleMicValue(long micUid) {
        // handleBeanData turns Single<ServiceResult<RoomGiftValue>> into the Single<RoomGiftValue>
        // returned here; micUid names the seated user to clear.
        return api.clearSingleMicValue(roomUid(), micUid, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    private static long roomUid() {
        // With no current room the requests carry roomUid 0 rather than failing on the client.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }
}
