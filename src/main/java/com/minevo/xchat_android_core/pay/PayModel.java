package com.minevo.xchat_android_core.pay;

import android.content.Context;

import com.google.gson.l;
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

import io.reactivex.ac;
import io.reactivex.b.g;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Single holder of the current user's cached wallet. Network results that carry a wallet overwrite
 * the cache, and local deductions edit it in place.
 */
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


    interface Api {
        /**
         * 获取个人钱包信息
         *
         * @param uid     用户id
         * @param ticket  用户ticket
         * @param cache   Cache策略，用于决定是否使用缓存
         */
        @f(a = "/purse/query")
        y<ServiceResult<WalletInfo>> getMyWallet(@t(a = "uid") long uid, @t(a = "ticket") String ticket, @retrofit2.b.i(a = "Cache-Control") String cache);

        /**
         * 获取充值列表
         *
         * @param channelType 充值渠道类型
         */
        @f(a = "/chargeprod/list")
        y<ChargeListResult> getChargeList(@t(a = "channelType") String channelType);

        /**
         * 获取微信充值类型
         */
        @f(a = "/charge/wxpay/type")
        y<ServiceResult<WxPayType>> getWxpayType();

        /**
         * 充值申请
         *
         * @param chargeProdId 充值产品ID
         * @param payChannel   充值渠道
         * @param uid          用户ID
         * @param ticket       用户凭证信息
         */
        @o(a = "/charge/apply")
        y<ServiceResult<l>> requestCharge(@t(a = "uid") String uid, @t(a = "chargeProdId") String chargeProdId, @t(a = "payChannel") String payChannel, @t(a = "clientIp") String address, @t(a = "ticket") String ticket);

        /**
         * CD-KEY充值申请
         *
         * @param cdKey 充值码
         * @param uid   用户ID
         */
        @o(a = "/redeemcode/use")
        y<WalletInfoResult> requestCDKeyCharge(@t(a = "uid") String uid, @t(a = "code") String cdKey, @t(a = "ticket") String ticket);

        /**
         * 兑换金币
         *
         * @param uid         用户ID
         * @param diamondNum  兑换钻石数
         * @param paymentPwd  提现密码
         * @param ticket      用户凭证信息
         */
        @o(a = "/change/gold")
        y<WalletInfoResult> changeGold(@t(a = "uid") String uid, @t(a = "diamondNum") String diamondNum, @t(a = "paymentPwd") String paymentPwd, @t(a = "ticket") String ticket);

        /**
         * @param mobile      注册 => 手机号，其它（忘记密码，默认给予手机用户） => 用户id
         * @param checkExists 是否检查已注册
         * @param uid         忘记密码时，提交用户id
         * @param type        0=>手机用户 1=>其它'
         */
        @o(a = "sms/getCode")
        y<ServiceResult<String>> getCode(@t(a = "mobile") String mobile, @t(a = "checkExists") boolean checkExists, @t(a = "uid") long uid, @t(a = "ticket") String ticket, @t(a = "type") String type);

        @f(a = "sms/verify")
        y<ServiceResult<String>> verifyCode(@t(a = "mobile") String mobile, @t(a = "code") String code);

        @o(a = "withDraw/phone")
        y<ServiceResult<String>> bindPhone(@t(a = "uid") String uid, @t(a = "phone") String phone, @t(a = "code") String code, @t(a = "ticket") String ticket);

        @o(a = "/withDraw/verification/code")
        y<ServiceResult<String>> getSmsBindAli(@t(a = "uid") String uid);

        @e
        @o(a = "/user/gold/give")
        y<ServiceResult<String>> giveGold(@retrofit2.b.c(a = "toUid") long toUid, @retrofit2.b.c(a = "goldNum") String goldNum, @retrofit2.b.c(a = "password") String password);
    }

    private Api api;
    private WalletInfo walletInfo;

    /**
     * Holder idiom: the JVM builds INSTANCE on the first get() call and class initialisation makes
     * that thread-safe.
     */
    private static final class Helper {
        public static final PayModel INSTANCE = new PayModel();
    }

    public static PayModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Registering here is what lets onLoginEvent receive LoginEvent for the whole life of the
     * singleton.
     */
    private PayModel() {
        api = HttpRequestBuilder.create(Api.class);
        c.a().a(this);
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void minusGold(float price) {
        if (walletInfo != null) {
            double goldNum = walletInfo.getGoldNum();
            // Deducts only when the balance is positive and covers the price. For example, 100
            // gold minus 30 gives 70 and posts UpdateWalletInfoEvent. A price of 120 leaves the
            // balance unchanged and posts nothing.
            if (walletInfo.getGoldNum() > 0 && walletInfo.getGoldNum() >= price) {
                walletInfo.setGoldNum(goldNum - price);
                c.a().c(new UpdateWalletInfoEvent());
            }
        }
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    @i(a = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Refreshes the cache for the account that just logged in, so the previous user's balance
        // is not shown.
        getWalletInfo(AuthModel.get().getCurrentUid(), CACHE_STRATEGY_NO_CACHE).b();
    }

    /**
     * 获取个人钱包信息
     */
    @Override
    public y<WalletInfo> getWalletInfo(long uid, String cacheStrategy) {
        // The cacheStrategy argument does not reach this call; the request always carries
        // max-stale.
        return api.getMyWallet(uid, AuthModel.get().getTicket(), CACHE_STRATEGY_MAX_STALE)
                .a(RxHelper.<WalletInfo>handleBeanData())
                .a(RxHelper.<WalletInfo>handleSchedulers())
                .c(walletInfo1 -> {
                    // Writes the cache before posting the event, so GetWalletInfoEvent handlers
                    // read the new wallet.
                    walletInfo = walletInfo1;
                    c.a().c(new GetWalletInfoEvent());
                });
    }

    /**
     * 获取钱包信息
     */
    @Override
    public y<WalletInfo> getWalletInfo(long uid) {
        return getWalletInfo(uid, CACHE_STRATEGY_NO_CACHE);
    }

    /**
     * 获取充值列表
     *
     * @param channelType 充值渠道类型
     */
    @Override
    public y<List<ChargeBean>> getChargeList(int channelType) {
        // The channel type is sent as its decimal string, e.g. 2 becomes "2".
        return api.getChargeList(String.valueOf(channelType)).a(RxHelper.<List<ChargeBean>>handleBeanData()).a(RxHelper.<List<ChargeBean>>handleSchedulers());
    }

    /**
     * 获取微信充值类型
     */
    @Override
    public y<WxPayType> getWxpayType() {
        return api.getWxpayType().a(RxHelper.<WxPayType>handleBeanData()).a(RxHelper.<WxPayType>handleSchedulers());
    }

    /**
     * 充值申请
     *
     * @param chargeProdId 充值产品ID
     * @param payChannel   充值渠道
     */
    @Override
    public y<l> requestCharge(Context context, String chargeProdId, String payChannel) {
        // Sends the device IP from context along with uid and ticket. The server payload is passed
        // on unchanged for the payment SDK to consume.
        return api.requestCharge(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, String.valueOf(payChannel), NetworkUtils.getIpAddress(context), AuthModel.get().getTicket())
                .a(RxHelper.<l>handleBeanData())
                .a(RxHelper.<l>handleSchedulers());
    }

    /**
     * CD-KEY充值申请
     *
     * @param cdKey 充值码
     */
    @Override
    public y<Integer> requestCDKeyCharge(String cdKey) {
        return api.requestCDKeyCharge(String.valueOf(AuthModel.get().getCurrentUid()), cdKey, AuthModel.get().getTicket())
                .a(RxHelper.<WalletInfo>handleBeanData())
                .a(RxHelper.<WalletInfo>handleSchedulers())
                .a(new h<WalletInfo, ac<? extends Integer>>() {
                    @Override
                    public ac<? extends Integer> apply(WalletInfo walletInfo) throws Exception {
                        // Replaces the cache with the wallet from the redeem response but posts no
                        // update event, unlike exchangeGold. Only the amount reaches the caller.
                        PayModel.this.walletInfo = walletInfo;
                        return y.a(walletInfo.getAmount());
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
    public y<WalletInfo> exchangeGold(int diamondNum, String paymentPwd) {
        return api.changeGold(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(diamondNum), paymentPwd, AuthModel.get().getTicket())
                .a(RxHelper.<WalletInfo>handleBeanData())
                .a(RxHelper.<WalletInfo>handleSchedulers())
                .c(walletInfo1 -> {
                    // Exchange responses carry the new wallet, so the cache is updated without
                    // another query.
                    walletInfo = walletInfo1;
                    c.a().c(new UpdateWalletInfoEvent());
                });
    }

    /**
     * 发送收到礼包消息的事件
     */
    @Override
    public void changeGiftBagMsg(int giftId, int giftNum) {
        c.a().c(new RecieveGiftBagMsgEvent(giftId, giftNum));
    }

    @Override
    public y<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type) {
        // Returns the raw ServiceResult; callers must check isSuccess themselves.
        return api.getCode(mobile, checkExists, uid, ticket, type).a(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    @Override
    public y<String> verifyCode(String mobile, String code) {
        return api.verifyCode(mobile, code).a(new h<ServiceResult<String>, ac<String>>() {
            @Override
            public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                // Turns a non-success result into an error carrying the server message. On success
                // the payload is dropped and a fixed string is emitted.
                if (stringServiceResult.isSuccess()) {
                    return y.a("成功");
                } else {
                    return y.a(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).a(RxHelper.<String>handleSchedulers());
    }

    @Override
    public y<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket) {
        // Raw ServiceResult here too; the uid and ticket come from the caller, not AuthModel.
        return api.bindPhone(uid, phone, code, ticket).a(RxHelper.<ServiceResult<String>>handleSchedulers());
    }

    @Override
    public y<String> getSmsBindAli() {
        // Same success or error mapping as verifyCode; the uid is always the logged-in user's.
        return api.getSmsBindAli(String.valueOf(AuthModel.get().getCurrentUid())).a(new h<ServiceResult<String>, ac<String>>() {
            @Override
            public ac<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                if (stringServiceResult.isSuccess()) {
                    return y.a("成功");
                } else {
                    return y.a(new Throwable(stringServiceResult.getMessage()));
                }
            }
        }).a(RxHelper.<String>handleSchedulers());
    }

    /**
     * 本地减金币
     *
     * @param goldNum 减少的金币数
     */
    public void decreaseLocalGold(float goldNum) {
        // This path only requires a positive balance, not one that covers goldNum. It announces
        // the change as chat-room event 55 rather than UpdateWalletInfoEvent.
        if (null != walletInfo) {
            double originGold = walletInfo.getGoldNum();

            if (walletInfo.getGoldNum() > 0) {
                walletInfo.setGoldNum(originGold -goldNum);
            }
            // Runs even when no deduction happened, so the broadcast always carries the current
            // cached wallet.
            compatOtherWalletInfo(walletInfo);
            // 通过聊天室事件广播更新后的钱包信息
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55)
                    .setWalletInfo(walletInfo));
        }
    }

    public y<WalletInfo> getMyLocalWalletInfo() {
        // May return a stale cached wallet; only an empty cache triggers a fetch.
        if (null != walletInfo) {
            return y.a(walletInfo);
        }
        return getMyRemoteWalletInfo();
    }

    public y<WalletInfo> getMyRemoteWalletInfo() {
        // getWalletInfo has already cached the result; this consumer writes the same object
        // through both setters.
        return getWalletInfo(AuthModel.get().getCurrentUid()).c(new g<WalletInfo>() {
            @Override
            public void accept(WalletInfo walletInfo) throws Exception {
                compatOtherWalletInfo(walletInfo);
                PayModel.this.walletInfo = walletInfo;
            }
        });
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }


    /*************************************兼容本地用户的walletInfo代码***********************************************/
    private void compatOtherWalletInfo(WalletInfo walletInfo) {
        setCurrentWalletInfo(walletInfo);
    }
    /*************************************兼容本地用户的walletInfo代码***********************************************/

    @Override
    public y<String> giveGold(long uid, String goldNum, String paymentPassword) {
        // Does not change the cached wallet; callers must refresh or deduct locally after a gift
        // succeeds.
        return api.giveGold(uid, goldNum, paymentPassword).a(RxHelper.<String>handleStringData()).a(RxHelper.<String>handleSchedulers());
    }

    public void onRecieveGiftBagMsg() {
    }

    @Override
    public void requestChargeOrOrderInfo() {
    };
}
