/*
 * Declares the wallet and payment contract: one cached current wallet with local gold deduction,
 * plus Rx Single requests for wallet data, charge lists, WeChat pay type, charge orders, redeem
 * codes, gold exchange and transfer, and SMS code and phone binding. In PayModel, the
 * implementation, wallet-returning requests overwrite the cached wallet, which
 * getCurrentWalletInfo then returns without a network call.
 */
package com.minevo.xchat_android_core.pay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.bean.WxPayType;

import io.reactivex.Single;

import java.util.List;

public interface IPayModel extends IModel {

    /**
     * In PayModel this is null until a wallet has been fetched or set.
     */
    WalletInfo getCurrentWalletInfo();

    void minusGold(float price);

    void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * The second argument is the Cache-Control value, such as PayModel's no-cache or max-stale
     * constants.
     */
    Single<WalletInfo> getWalletInfo(long uid, String header);

    Single<WalletInfo> getWalletInfo(long uid);

    Single<List<ChargeBean>> getChargeList(int chargeType);

    Single<WxPayType> getWxpayType();

    Single<JsonObject> requestCharge(Context context, String chargeType, String channel);

    Single<Integer> requestCDKeyCharge(String key);

    Single<WalletInfo> exchangeGold(int amount, String password);

    void changeGiftBagMsg(int giftId, int giftNum);

    /**
     * PayModel returns the raw ServiceResult here, so callers check its success flag themselves.
     */
    Single<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type);

    Single<String> verifyCode(String mobile, String code);

    Single<ServiceResult<String>> bindPhone(String uid, String mobile, String code, String ticket);

    Single<String> getSmsBindAli();

    Single<String> giveGold(long uid, String goldNum, String paymentPassword);

    void requestChargeOrOrderInfo();

}
