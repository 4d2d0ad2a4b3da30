/*
 * Sends, claims and looks up team lucky money through one Retrofit API, and each call adds the
 * current login ticket. Each method turns the server's ServiceResult<T> into a Single of T and
 * then applies the shared scheduler setup, so callers only subscribe. Send returns the created
 * packet, while claim and detail return the raw JSON object.
 */
package com.minevo.xchat_android_core.luckymoney;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Lucky money in a team chat, paid in family currency. Claims and details answer
 * {senderNick, amount, count, myAmount, claimStatus, receivers [{nick, amount}]}.
 */
public class LuckyMoneyModel extends BaseModel {

    /**
     * Retrofit interface: send and claim post form fields, while detail passes query parameters.
     */
    interface Api {
        @FormUrlEncoded
        @POST("luckymoney/send")
        Single<ServiceResult<LuckyMoneyInfo>> send(@Field("tid") String tid, @Field("amount") String amount, @Field("count") int count, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("luckymoney/claim")
        Single<ServiceResult<JsonObject>> claim(@Field("id") String id, @Field("ticket") String ticket);

        @GET("luckymoney/detail")
        Single<ServiceResult<JsonObject>> detail(@Query("id") String id, @Query("ticket") String ticket);
    }

    private static final LuckyMoneyModel INSTANCE = new LuckyMoneyModel();
    /**
     * Built once with the singleton, so every call shares one API instance.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    public static LuckyMoneyModel get() {
        return INSTANCE;
    }

    public Single<LuckyMoneyInfo> send(String tid, String amount, int count) {
        // The amount is sent as the caller's string. The ticket is read when send is called, not
        // when the Single is subscribed.
        return api.send(tid, amount, count, AuthModel.get().getTicket()).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<JsonObject> claim(String id) {
        // The JSON object is returned as it is, and the caller reads its fields.
        return api.claim(id, AuthModel.get().getTicket()).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<JsonObject> detail(String id) {
        return api.detail(id, AuthModel.get().getTicket()).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
