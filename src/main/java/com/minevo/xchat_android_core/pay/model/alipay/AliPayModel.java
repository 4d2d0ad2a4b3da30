/*
 * Requests a charge order from the server and pays it with the Alipay SDK. applyCharge is shared
 * with WeChat pay. It calls the apply endpoint with the current uid, ticket and device IP, turns
 * the real-name code into its own exception, and unwraps the result through RxHelper.
 * requestAliPay passes the order string to PayTask on an io thread and delivers the SDK's map on
 * the main thread.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Pays a charge product with Alipay: the server makes the order, the Alipay SDK pays it and
 * answers its result map (resultStatus "9000" is paid).
 */
public class AliPayModel {

    interface Api {
        @POST("/charge/apply")
        Single<ServiceResult<JsonObject>> apply(@Query("uid") long uid, @Query("chargeProdId") String chargeProdId, @Query("payChannel") String payChannel,
                                                @Query("clientIp") String clientIp, @Query("ticket") String ticket);
    }

    private static final AliPayModel INSTANCE = new AliPayModel();

    public static AliPayModel get() {
        return INSTANCE;
    }

    /**
     * Applies for an order of the channel: 10108 (real name needed) fails as
     * NotRealNameYetException, other failures with the server's message.
     */
    public static Single<JsonObject> applyCharge(Context context, String chargeProdId, String payChannel) {
        // The code check comes before handleBeanData, so that case reaches subscribers as
        // NotRealNameYetException carrying the server's message and code.
        return HttpRequestBuilder.create(Api.class).apply(AuthModel.get().getCurrentUid(), chargeProdId, payChannel,
                NetworkUtils.getIpAddress(context), AuthModel.get().getTicket())
                .flatMap(result -> result.getCode() == PayModel.NOT_REAL_NAME_BEFORE_CHARGING
                        ? Single.<ServiceResult<JsonObject>>error(new NotRealNameYetException(result.getMessage(), result.getCode()))
                        : Single.just(result))
                .compose(RxHelper.<JsonObject>handleBeanData());
    }

    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId) {
        // payV2 blocks until the user finishes paying, which is why the chain subscribes on
        // Schedulers.io; subscribeOn also moves the network request there. A missing orderInfo key
        // fails the Single with a NullPointerException.
        return applyCharge(activity, chargeProdId, "alipay")
                .map(order -> new PayTask(activity).payV2(order.get("orderInfo").getAsString(), true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
