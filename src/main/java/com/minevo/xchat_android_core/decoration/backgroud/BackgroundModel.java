/*
 * Wraps the background endpoints in a lazily made singleton. Each public method fills in the
 * signed-in user's uid and ticket from AuthModel where the endpoint needs them. Listing and the
 * room actions return the raw envelope for callers to check. Buying and giving go through
 * HeadwearModel.purchase, which turns the balance and off-sale codes into typed errors and unwraps
 * the message.
 */
package com.minevo.xchat_android_core.decoration.backgroud;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Room backgrounds: the store, one's own, buying or renewing, giving, and setting one on a room.
 */
public class BackgroundModel extends BaseModel {

    /**
     * Ids and paging values travel as query parameters, even on the POST calls.
     */
    interface Api {
        @GET("background/list")
        Single<ServiceResult<List<BgInfo>>> storeList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        @GET("background/user/list")
        Single<ServiceResult<List<BgInfo>>> userList(@Query("uid") String uid);

        @GET("background/room/list")
        Single<ServiceResult<List<BgInfo>>> canUse(@Query("roomUid") String roomUid, @Query("uid") long uid);

        @POST("background/purse")
        Single<ServiceResult<String>> buy(@Query("uid") long uid, @Query("ticket") String ticket, @Query("backgroundId") String id);

        @POST("background/donate")
        Single<ServiceResult<String>> donate(@Query("uid") long uid, @Query("ticket") String ticket, @Query("backgroundId") String id, @Query("targetUid") String targetUid);

        @POST("background/room/use")
        Single<ServiceResult<String>> use(@Query("uid") long uid, @Query("ticket") String ticket, @Query("roomUid") String roomUid, @Query("backgroundId") String id);

        @POST("background/room/cancel")
        Single<ServiceResult<String>> cancel(@Query("uid") long uid, @Query("ticket") String ticket, @Query("roomUid") String roomUid, @Query("backgroundId") String id);
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Holder class: the model and its Retrofit proxy are made on the first get() call, and class
     * initialisation ensures there is only one.
     */
    private static final class Helper {
        static final BackgroundModel INSTANCE = new BackgroundModel();
    }

    public static BackgroundModel get() {
        return Helper.INSTANCE;
    }

    public Single<ServiceResult<List<BgInfo>>> getBgList(String storeUid, String page, String pageSize) {
        return api.storeList(storeUid, page, pageSize).compose(RxHelper.<ServiceResult<List<BgInfo>>>handleSchedulers());
    }

    public Single<ServiceResult<List<BgInfo>>> getBgListByUser(String uid) {
        return api.userList(uid).compose(RxHelper.<ServiceResult<List<BgInfo>>>handleSchedulers());
    }

    /**
     * The backgrounds the caller may set on the room (their own unexpired ones), the room's current
     * one marked used.
     */
    public Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String roomUid) {
        // roomUid is passed through as given, while the uid always comes from AuthModel, so this
        // lists only the caller's own usable backgrounds.
        return api.canUse(roomUid, AuthModel.get().getCurrentUid()).compose(RxHelper.<ServiceResult<List<BgInfo>>>handleSchedulers());
    }

    /**
     * The id is sent as text. A reply of 2103 or 6202 fails the Single with its typed exception;
     * any other failure carries the server's message.
     */
    public Single<String> buyBg(String id) {
        return api.buy(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), id).compose(HeadwearModel.purchase());
    }

    /**
     * Giving shares purchase's error mapping, so a low balance shows up the same way as when
     * buying; targetUid names the receiver.
     */
    public Single<String> sendBg(String id, String targetUid) {
        return api.donate(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), id, targetUid).compose(HeadwearModel.purchase());
    }

    /**
     * Sets background id on room roomUid. Unlike buying, the envelope comes back unmapped, so a
     * failure code arrives in onSuccess and must be checked with isSuccess.
     */
    public Single<ServiceResult<String>> userBg(String roomUid, String id) {
        return api.use(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid, id).compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    /**
     * Removes background id from room roomUid, returning the same unmapped envelope as userBg.
     */
    public Single<ServiceResult<String>> cancelBg(String roomUid, String id) {
        return api.cancel(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid, id).compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }
}
