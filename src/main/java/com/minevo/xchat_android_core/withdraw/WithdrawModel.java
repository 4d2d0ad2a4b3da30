/*
 * Wraps the withDraw endpoints: reading the user's withdrawal info and the list of cash products,
 * withdrawing one product with the payment password, binding the account, and accepting the
 * agreement. Every call except the list reads AuthModel's current ticket when it is made.
 * binderAlipay and agreeAgreement also take AuthModel's current uid then. Calls with data go
 * through handleBeanData, and those that only report success go through handleStringData. Both end
 * with handleSchedulers, so the work runs on io and results arrive on the main thread.
 */
package com.minevo.xchat_android_core.withdraw;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Withdrawing diamonds to the bound Alipay account.
 */
public class WithdrawModel extends BaseModel {

    interface Api {
        @GET("withDraw/exchange")
        Single<ServiceResult<WithdrawInfo>> userInfo(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("withDraw/findList")
        Single<ServiceResult<List<WithdrwaListInfo>>> list();

        @POST("withDraw/withDrawCash")
        Single<ServiceResult<ExchangerInfo>> withdraw(@Query("uid") long uid, @Query("ticket") String ticket, @Query("cashProdId") int cashProdId, @Query("paymentPwd") String paymentPwd);

        @POST("withDraw/bound")
        Single<ServiceResult<String>> bindAlipay(@Query("uid") long uid, @Query("ticket") String ticket, @Query("alipayAccount") String account,
                                                 @Query("alipayAccountName") String name, @Query("code") String code);

        @POST("withDraw/agreement")
        Single<ServiceResult<String>> agree(@Query("uid") long uid, @Query("ticket") String ticket);
    }

    /**
     * Created with the instance, which Helper builds on the first get().
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    private static final class Helper {
        static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        return api.userInfo(uid, AuthModel.get().getTicket())
                .compose(RxHelper.<WithdrawInfo>handleBeanData()).compose(RxHelper.<WithdrawInfo>handleSchedulers());
    }

    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        // Sends no uid or ticket.
        return api.list().compose(RxHelper.<List<WithdrwaListInfo>>handleBeanData()).compose(RxHelper.<List<WithdrwaListInfo>>handleSchedulers());
    }

    /**
     * Withdraws product cashProdId; a user not yet verified by real name fails with
     * NotRealNameYetException.
     */
    public Single<ExchangerInfo> requestExchange(long uid, int cashProdId, String paymentPwd) {
        // The code check runs before handleBeanData. A not-real-name reply thus becomes
        // NotRealNameYetException, with the server's message and code, instead of a generic
        // ServerException. Every other reply, success or failure, passes on to handleBeanData.
        return api.withdraw(uid, AuthModel.get().getTicket(), cashProdId, paymentPwd)
                .flatMap(result -> result.getCode() == PayModel.NOT_REAL_NAME_BEFORE_CHARGING
                        ? Single.<ServiceResult<ExchangerInfo>>error(new NotRealNameYetException(result.getMessage(), result.getCode()))
                        : Single.just(result))
                .compose(RxHelper.<ExchangerInfo>handleBeanData()).compose(RxHelper.<ExchangerInfo>handleSchedulers());
    }

    /**
     * Binds the Alipay account; code is the sms code sent to the user's bound phone.
     */
    public Single<String> binderAlipay(String account, String name, String code) {
        // The uid comes from AuthModel here, whereas getWithdrawUserInfo takes it as an argument.
        // On success the result is the server's message, or an empty string when it sends none.
        return api.bindAlipay(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), account, name, code)
                .compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }

    public Single<String> agreeAgreement() {
        // On success the result is the server's message, or an empty string when it sends none; a
        // failed reply becomes a ServerException.
        return api.agree(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }
}
