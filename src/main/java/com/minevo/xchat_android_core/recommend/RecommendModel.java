/*
 * Wraps three recommend-card endpoints behind a lazily created singleton. Where an endpoint needs
 * them, each call builds its request from the current uid and ticket in AuthModel. It then runs
 * the response through RxHelper's unwrapping and scheduling transformers. applyRecommend takes a
 * card's validStartTime and validEndTime, as returned by getMyRecommendCards.
 */
package com.minevo.xchat_android_core.recommend;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Recommend cards: each puts the user's room on the home recommend slot for one hour.
 */
public class RecommendModel extends BaseModel {

    interface Api {
        @GET("recommend/card/list")
        Single<ServiceResult<List<RecommendCard>>> cards(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * Sends only the hour's start, with no uid or ticket; the free count comes back as a
         * String.
         */
        @GET("recommend/stock")
        Single<ServiceResult<String>> stock(@Query("startTime") long startTime);

        @POST("recommend/apply")
        Single<ServiceResult<String>> apply(@Query("uid") long uid, @Query("ticket") String ticket, @Query("validStartTime") long validStartTime,
                                            @Query("validEndTime") long validEndTime, @Query("startTime") long startTime);
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Holder class: class initialization builds INSTANCE on the first get() call, not when
     * RecommendModel itself loads.
     */
    private static final class Helper {
        static final RecommendModel INSTANCE = new RecommendModel();
    }

    public static RecommendModel get() {
        return Helper.INSTANCE;
    }

    public Single<List<RecommendCard>> getMyRecommendCards() {
        return api.cards(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.<List<RecommendCard>>handleBeanData()).compose(RxHelper.<List<RecommendCard>>handleSchedulers());
    }

    /**
     * How many slots are still free in the hour starting at startTime (ms).
     */
    public Single<String> getStockRecommend(long startTime) {
        return api.stock(startTime).compose(RxHelper.<String>handleBeanData()).compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * Spends one use of the card valid from validStartTime to validEndTime on the hour at startTime.
     */
    public Single<String> applyRecommend(long validStartTime, long validEndTime, long startTime) {
        // Uses handleStringData instead of handleBeanData, so this String reply goes through a
        // different RxHelper transformer than the stock count does.
        return api.apply(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), validStartTime, validEndTime, startTime)
                .compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }
}
