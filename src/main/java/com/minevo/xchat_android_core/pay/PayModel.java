/*
 * Central wallet and payment model, run as a single shared instance. It sends Retrofit requests
 * through the nested Api interface, unwraps them with RxHelper and keeps the most recent wallet in
 * one shared field. Wallet-returning calls overwrite that field and post EventBus events so
 * screens can refresh, while local deductions change the cached object in place without contacting
 * the server. The constructor registers the instance on the default EventBus, so each login event
 * triggers an uncached wallet fetch. SMS and phone-binding calls either pass the server result
 * through or turn it into a fixed success string or an error carrying the server message.
 */
package com.minevo.xchat_android_core.pay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.ChargeListResult;
import com.minevo.xchat_android_core.bean.response.result.WalletInfoResult;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.bean.WxPayType;
import com.minevo.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.minevo.xchat_android_core.pay.event.RecieveGiftBagMsgEvent;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PayModel extends BaseModel implements IPayModel {

    public static final String TAG = "PayModel";
    public static final int NOT_REAL_NAME_BEFORE_CHARGING = 10108;//充值前未实名

    /*
    * 指示客户端不直接使用缓存
    * */
    public static final String CACHE_STRATEGY_NO_CACHE = "no-cache";

    /*
     * 指示客户端优先使用缓存
     * */
    public static final String CACHE_STRATEGY_MAX_STALE = "max-stale";


    /**
     * Retrofit endpoint declarations, instantiated once by HttpRequestBuilder in the constructor;
     * uid and ticket travel as query parameters, except for giveGold, which posts form fields and
     * sends neither.
     */
    interface Api {
        /**
         * 获取个人钱包信息
         *
         * @param uid     用户id
         * @param ticket  用户ticket
         * @param cache   Cache策略，用于决定是否使用缓存
         */
        @GET(value = "/purse/query")
        Single<ServiceResult<WalletInfo>> getMyWallet(@Query(value = "uid") long uid, @Query(value = "ticket") String ticket, @retrofit2.http.Header(value = "Cache-Control") String cache);

        /**
         * 获取充值列表
         *
         * @param channelType 充值渠道类型
         */
        @GET(value = "/chargeprod/list")
        Single<ChargeListResult> getChargeList(@Query(value = "channelType") String channelType);

        /**
         * 获取微信充值类型
         */
        @GET(value = "/charge/wxpay/type")
        Single<ServiceResult<WxPayType>> getWxpayType();

        /**
         * 充值申请
         *
         * @param chargeProdId 充值产品ID
         * @param payChannel   充值渠道
         * @param uid          用户ID
         * @param ticket       用户凭证信息
         */
        @POST(value = "/charge/apply")
        Single<ServiceResult<JsonObject>> requestCharge(@Query(value = "uid") String uid, @Query(value = "chargeProdId") String chargeProdId, @Query(value = "payChannel") String payChannel, @Query(value = "clientIp") String address, @Query(value = "ticket") String ticket);

        /**
         * CD-KEY充值申请
         *
         * @param cdKey 充值码
         * @param uid   用户ID
         */
        @POST(value = "/redeemcode/use")
        Single<WalletInfoResult> requestCDKeyCharge(@Query(value = "uid") String uid, @Query(value = "code") String cdKey, @Query(value = "ticket") String ticket);

        /**
         * 兑换金币
         *
         * @param uid         用户ID
         * @param diamondNum  兑换钻石数
         * @param paymentPwd  提现密码
         * @param ticket      用户凭证信息
         */
        @POST(value = "/change/gold")
        Single<WalletInfoResult> changeGold(@Query(value = "uid") String uid, @Query(value = "diamondNum") String diamondNum, @Query(value = "paymentPwd") String paymentPwd, @Query(value = "ticket") String ticket);

        /**
         * @param mobile      注册 => 手机号，其它（忘记密码，默认给予手机用户） => 用户id
         * @param checkExists 是否检查已注册
         * @param uid         忘记密码时，提交用户id
         * @param type        0=>手机用户 1=>其它'
         */
        @POST(value = "sms/getCode")
        Single<ServiceResult<String>> getCode(@Query(value = "mobile") String mobile, @Query(value = "checkExists") boolean checkExists, @Query(value = "uid") long uid, @Query(value = "ticket") String ticket, @Query(value = "type") String type);

        /**
         * These SMS and binding endpoints return a bare ServiceResult, which the model methods
         * below either pass through or map themselves.
         */
        @GET(value = "sms/verify")
        Single<ServiceResult<String>> verifyCode(@Query(value = "mobile") String mobile, @Query(value = "code") String code);

        @POST(value = "withDraw/phone")
        Single<ServiceResult<String>> bindPhone(@Query(value = "uid") String uid, @Query(value = "phone") String phone, @Query(value = "code") String code, @Query(value = "ticket") String ticket);

        @POST(value = "/withDraw/verification/code")
        Single<ServiceResult<String>> getSmsBindAli(@Query(value = "uid") String uid);

        /**
         * FormUrlEncoded puts these Field values in the request body instead of the URL.
         */
        @FormUrlEncoded
        @POST(value = "/user/gold/give")
        Single<ServiceResult<String>> giveGold(@retrofit2.http.Field(value = "toUid") long toUid, @retrofit2.http.Field(value = "goldNum") String goldNum, @retrofit2.http.Field(value = "password") String password);
    }

    private Api api;
    /**
     * Cached wallet shared by every method here; it is null until the first successful fetch or
     * set. Fetches replace the reference, while minusGold and decreaseLocalGold edit the same
     * object in place, so any holder of it sees the change.
     */
    private WalletInfo walletInfo;

    /**
     * Holder idiom: the JVM creates INSTANCE when Helper is first touched, which is the first
     * get() call, and class initialisation runs that creation once.
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    /**
     * The constructor is private, so get() is the only way to obtain an instance; the EventBus
     * registration keeps onLoginEvent active for the instance's lifetime, as nothing in this class
     * unregisters it.
     */
    private PayModel() {
        api = HttpRequestBuilder.create(Api.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    /**
     * Deducts only when the balance covers the price. With 10 gold, a price of 4 leaves 6 and
     * posts UpdateWalletInfoEvent, while a price of 12 changes nothing and posts nothing.
     */
    @Override
    public void minusGold(float price) {
        if (walletInfo != null) {
            double goldNum = walletInfo.getGoldNum();
            if (walletInfo.getGoldNum() > 0 && walletInfo.getGoldNum() >= price) {
                walletInfo.setGoldNum(goldNum - price);
                EventBus.getDefault().post(new UpdateWalletInfoEvent());
            }
        }
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * Runs on the main thread after each login and bypasses the HTTP cache. Both callbacks are
     * empty because the work happens in getWalletInfo's doOnSuccess, which stores the wallet and
     * posts GetWalletInfoEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).subscribe(walletInfo1 -> {
        }, throwable -> {
        });
    }

    /**
     * 获取个人钱包信息
     */
    @Override
    public Single<WalletInfo> getWalletInfo(long uid, String cacheStrategy) {
        // The cacheStrategy argument is sent as the request's Cache-Control header.
        return api.getMyWallet(uid, AuthModel.get().getTicket(), cacheStrategy)
                .compose(RxHelper.<WalletInfo>handleBeanData())
                .compose(RxHelper.<WalletInfo>handleSchedulers())
                .doOnSuccess(walletInfo1 -> {
                    // The wallet is stored before the event is posted, so GetWalletInfoEvent
                    // subscribers that read getCurrentWalletInfo see the new wallet.
                    walletInfo = walletInfo1;
                    EventBus.getDefault().post(new GetWalletInfoEvent());
                });
    }

    /**
     * 获取钱包信息
     */
    @Override
    public Single<WalletInfo> getWalletInfo(long uid) {
        // Uses the no-cache strategy, so callers of this overload get the uncached request.
        return getWalletInfo(uid, CACHE_STRATEGY_NO_CACHE);
    }

    /**
     * 获取充值列表
     *
     * @param channelType 充值渠道类型
     */
    @Override
    public Single<List<ChargeBean>> getChargeList(int channelType) {
        // The int channel type is sent as its decimal string, so 2 becomes "2".
        return api.getChargeList(String.valueOf(channelType)).compose(RxHelper.<List<ChargeBean>>handleBeanData()).compose(RxHelper.<List<ChargeBean>>handleSchedulers());
    }

    /**
     * 获取微信充值类型
     */
    @Override
    public Single<WxPayType> getWxpayType() {
        return api.getWxpayType().compose(RxHelper.<WxPayType>handleBeanData()).compose(RxHelper.<WxPayType>handleSchedulers());
    }

    /**
     * 充值申请
     *
     * @param chargeProdId 充值产品ID
     * @param payChannel   充值渠道
     */
    @Override
    public Single<JsonObject> requestCharge(Context context, String chargeProdId, String payChannel) {
        // Sends the current uid and ticket from AuthModel plus the device IP from NetworkUtils,
        // then passes the JsonObject from the response data on as is.
        return api.requestCharge(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, String.valueOf(payChannel), NetworkUtils.getIpAddress(context), AuthModel.get().getTicket())
                .compose(RxHelper.<JsonObject>handleBeanData())
                .compose(RxHelper.<JsonObject>handleSchedulers());
    }

    /**
     * CD-KEY充值申请
     *
     * @param cdKey 充值码
     */
    @Override
    public Single<Integer> requestCDKeyCharge(String cdKey) {
        // Redeems a code: the wallet in the response replaces the cache and only its amount is
        // emitted. Unlike exchangeGold, no wallet event is posted.
        return api.requestCDKeyCharge(String.valueOf(AuthModel.get().getCurrentUid()), cdKey, AuthModel.get().getTicket())
                .compose(RxHelper.<WalletInfo>handleBeanData())
                .compose(RxHelper.<WalletInfo>handleSchedulers())
                .flatMap(new Function<WalletInfo, SingleSource<? extends Integer>>() {
                    @Override
                    public SingleSource<? extends Integer> apply(WalletInfo walletInfo) throws Exception {
                        PayModel.this.walletInfo = walletInfo;
                        return Single.just(walletInfo.getAmount());
                    }
                });
    }

    /**
     * 兑换金币
     *
     * @param diamondNum 兑换钻石数
     * @param paymentPwd 提现密码
     */
    @Override
    public Single<WalletInfo> exchangeGold(int diamondNum, String paymentPwd) {
        // Sends the diamond count as a string with the payment password; on success the returned
        // wallet replaces the cache and UpdateWalletInfoEvent is posted.
        return api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamondNum), paymentPwd, AuthModel.get().getTicket())
                .compose(RxHelper.<WalletInfo>handleBeanData())
                .compose(RxHelper.<WalletInfo>handleSchedulers())
                .doOnSuccess(walletInfo1 -> {
                    walletInfo = walletInfo1;
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    /**
     * 发送收到礼包消息的事件
     */
    @Override
    public void changeGiftBagMsg(int giftId, int giftNum) {
        // Only relays the gift id and count on the EventBus; wallet state is left untouched.
        EventBus.getDefault().post(new RecieveGiftBagMsgEvent(giftId, giftNum));
    }

    @Override
    public Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type) {
        // The ticket comes from the caller rather than AuthModel, and only schedulers are applied,
        // so a failed ServiceResult still arrives as a success.
        return api.getCode(mobile, checkExists, uid, ticket, type).compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    @Override
    public Single<String> verifyCode(String mobile, String code) {
        // A failed ServiceResult becomes an error carrying the server message, so subscribers
        // handle failure in onError; success yields the fixed text "成功" and drops any server data.
        return api.verifyCode(mobile, code).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return Single.just("成功");
                } else {
                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

    @Override
    public Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        // As with getCode, uid and ticket are supplied by the caller and the ServiceResult is
        // passed through without a success check.
        return api.bindPhone(uid, phone, code, ticket).compose(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    @Override
    public Single<String> getSmsBindAli() {
        // Uses the same success and error mapping as verifyCode, sending the current uid from
        // AuthModel.
        return api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid())).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return Single.just("成功");
                } else {
                    return Single.error(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).compose(RxHelper.<String>handleSchedulers());
    }

    /**
     * 本地减金币
     *
     * @param goldNum 减少的金币数
     */
    public void decreaseLocalGold(float goldNum) {
        // Unlike minusGold, this subtracts whenever the balance is positive, without checking that
        // it covers the amount: 5 gold minus 8 leaves -3, while 0 gold stays at 0. No EventBus
        // event is posted; the update goes out as chat room event 55, which carries the same
        // wallet object.
        if (null != walletInfo) {
            double originGold = walletInfo.getGoldNum();

            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(originGold -goldNum);
            }
            compatOtherWalletInfo(walletInfo);
            // 通过聊天室事件广播更新后的钱包信息
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55)
                    .setWalletInfo(walletInfo));
        }
    }

    /**
     * Returns the cache when present, with no network call and no events; otherwise it falls back
     * to a remote fetch, which fills the cache.
     */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        if (null != walletInfo) {
            return Single.just(walletInfo);
        }
        return getMyRemoteWalletInfo();
    }

    public Single<WalletInfo> getMyRemoteWalletInfo() {
        // getWalletInfo has already stored the wallet and posted GetWalletInfoEvent; this step
        // stores it again through compatOtherWalletInfo and directly, so the field ends up holding
        // the same object.
        return getWalletInfo(AuthModel.get().getCurrentUid()).doOnSuccess(new Consumer<WalletInfo>() {
            @Override
            public void accept(WalletInfo walletInfo) throws Exception {
                compatOtherWalletInfo(walletInfo);
                PayModel.this.walletInfo = walletInfo;
            }
        });
    }

    /**
     * Has the same effect as setCurrentWalletInfo; neither method posts an event.
     */
    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }


    /*************************************兼容本地用户的walletInfo代码***********************************************/
    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        setCurrentWalletInfo(walletInfo);
    }
    /*************************************兼容本地用户的walletInfo代码***********************************************/

    @Override
    public Single<String> giveGold(long uid, String goldNum, String paymentPassword) {
        // The response goes through handleStringData instead of handleBeanData and then onto
        // RxHelper's schedulers.
        return api.giveGold(uid, goldNum, paymentPassword).compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }

    public void onRecieveGiftBagMsg() {
    }

    /**
     * The empty body satisfies IPayModel, so calling this does nothing.
     */
    @Override
    public void requestChargeOrOrderInfo() {
    };
}
