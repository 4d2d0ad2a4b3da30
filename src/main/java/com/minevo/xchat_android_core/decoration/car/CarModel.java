/*
 * Wraps the car endpoints in a lazily made singleton and adds the signed-in user's uid and ticket
 * from AuthModel. Lists and buying return the raw envelope. Giving maps the balance and off-sale
 * codes through HeadwearModel.purchase into typed errors.
 */
package com.minevo.xchat_android_core.decoration.car;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Cars: the store, the garage, buying or renewing, and giving one to a friend.
 */
public class CarModel extends BaseModel {

    interface Api {
        @GET("car/user/list")
        Single<ServiceResult<List<CarInfo>>> userCars(@Query("uid") long uid);

        @GET("car/list")
        Single<ServiceResult<List<CarInfo>>> storeCars(@Query("uid") long uid, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * carId is an int here but a String on donate, so callers convert before giving.
         */
        @POST("car/purse")
        Single<ServiceResult<String>> buy(@Query("uid") long uid, @Query("ticket") String ticket, @Query("carId") int carId);

        @POST("car/donate")
        Single<ServiceResult<String>> donate(@Query("uid") long uid, @Query("ticket") String ticket, @Query("carId") String carId, @Query("targetUid") String targetUid);
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Holder class, so the model and its proxy are made on the first get() call.
     */
    private static final class Helper {
        static final CarModel INSTANCE = new CarModel();
    }

    public static CarModel get() {
        return Helper.INSTANCE;
    }

    public Single<ServiceResult<List<CarInfo>>> getUserCars(long uid) {
        return api.userCars(uid).compose(RxHelper.<ServiceResult<List<CarInfo>>>handleSchedulers());
    }

    /**
     * Same request as getUserCars, using the signed-in user's uid, so both share one result type.
     */
    public Single<ServiceResult<List<CarInfo>>> getMyCars() {
        return getUserCars(AuthModel.get().getCurrentUid());
    }

    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long storeUid, String page, String pageSize) {
        return api.storeCars(storeUid, page, pageSize).compose(RxHelper.<ServiceResult<List<CarInfo>>>handleSchedulers());
    }

    /**
     * Buys, or renews when owned; the raw result lets callers tell 2103 (too little gold) and 6202
     * (off sale) apart.
     */
    public Single<ServiceResult<String>> buyThisCar(int carId) {
        // This path skips purchase, so no typed exception is raised: a failure code arrives as a
        // normal result, and callers read getCode.
        return api.buy(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), carId)
                .compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    /**
     * The arguments are ordered target first, unlike the endpoint's carId-then-targetUid order;
     * passing them the other way sends the ids swapped.
     */
    public Single<String> sendCar(String targetUid, String carId) {
        return api.donate(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), carId, targetUid).compose(HeadwearModel.purchase());
    }
}
