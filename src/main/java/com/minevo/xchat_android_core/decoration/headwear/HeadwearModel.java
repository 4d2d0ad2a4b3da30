/*
 * Wraps the headwear endpoints in a lazily made singleton and supplies the purchase transformer
 * that the car and background models reuse. Buying and giving pass replies through purchase, which
 * maps the balance and off-sale codes to typed exceptions and unwraps the message. Wearing unwraps
 * the message without that mapping, and the lists return the raw envelope.
 */
package com.minevo.xchat_android_core.decoration.headwear;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Headwear: the store, one's own, buying (type 1) or renewing (type 2), wearing and giving.
 */
public class HeadwearModel extends BaseModel {

    interface Api {
        @GET("headwear/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> userList(@Query("uid") long uid);

        @GET("headwear/list")
        Single<ServiceResult<List<HeadWearInfo>>> storeList(@Query("uid") long uid, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * type is sent as the string "1" or "2", as buyHeadWear passes it.
         */
        @POST("headwear/purse")
        Single<ServiceResult<String>> buy(@Query("uid") long uid, @Query("ticket") String ticket, @Query("headwearId") long headwearId, @Query("type") String type);

        @POST("headwear/use")
        Single<ServiceResult<String>> use(@Query("uid") long uid, @Query("ticket") String ticket, @Query("headwearId") String headwearId);

        @POST("headwear/donate")
        Single<ServiceResult<String>> donate(@Query("uid") long uid, @Query("ticket") String ticket, @Query("headwearId") String headwearId, @Query("targetUid") String targetUid);
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Holder class, so the model is built on the first get() call.
     */
    private static final class Helper {
        static final HeadwearModel INSTANCE = new HeadwearModel();
    }

    public static HeadwearModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Unwraps a purchase: 2103 fails as BalanceNotEnoughExeption, 6202 (off sale) as
     * HeadwearPulledOffShelvesException, other failures with the server's message.
     */
    public static SingleTransformer<ServiceResult<String>, String> purchase() {
        // The code checks run before handleStringData, so 2103 and 6202 become exceptions that
        // callers can tell apart by class. For example, code 6202 with message m fails with
        // HeadwearPulledOffShelvesException(m), while code 200 goes on to handleStringData.
        return upstream -> upstream.flatMap(result -> {
            if (result.getCode() == 2103) return Single.<String>error(new BalanceNotEnoughExeption(result.getMessage()));
            if (result.getCode() == 6202) return Single.<String>error(new HeadwearPulledOffShelvesException(result.getMessage()));
            // Rewraps the reply so the shared unwrapping handles success and every other code.
            return Single.just(result).compose(RxHelper.<String>handleStringData());
        }).compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Lists any user's headwear by uid and returns the raw envelope for the caller to check.
     */
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        return api.userList(uid).compose(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long storeUid, String page, String pageSize) {
        return api.storeList(storeUid, page, pageSize).compose(RxHelper.<ServiceResult<List<HeadWearInfo>>>handleSchedulers());
    }

    /**
     * @param type "1" buy, "2" renew
     */
    public Single<String> buyHeadWear(long headwearId, String type) {
        // headwearId is a long here but a String for the use and donate calls.
        return api.buy(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId, type).compose(purchase());
    }

    /**
     * Wears headwearId without going through purchase, so 2103 and 6202 get no typed exceptions on
     * this path.
     */
    public Single<String> userMyHeadWear(String headwearId) {
        return api.use(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId)
                .compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }

    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        // Gives headwearId to targetUid, with purchase's error mapping.
        return api.donate(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), headwearId, targetUid).compose(purchase());
    }
}
