package com.minevo.xchat_android_core.pay;

import android.content.Context;

import com.google.gson.l;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.bean.WxPayType;

import io.reactivex.y;

import java.util.List;

/**
 * Stream-returning methods do network calls; the void ones and the wallet getter or setter only
 * touch the locally cached wallet or post events.
 */
public interface IPayModel extends IModel {

    WalletInfo getCurrentWalletInfo();

    /**
     * Adjusts only the cached balance; the server is not told.
     */
    void minusGold(float price);

    void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * The header argument names a Cache-Control strategy, one of the PayModel constants.
     */
    y<WalletInfo> getWalletInfo(long uid, String header);

    y<WalletInfo> getWalletInfo(long uid);

    y<List<ChargeBean>> getChargeList(int chargeType);

    y<WxPayType> getWxpayType();

    y<l> requestCharge(Context context, String chargeType, String channel);

    y<Integer> requestCDKeyCharge(String key);

    y<WalletInfo> exchangeGold(int amount, String password);

    void changeGiftBagMsg(int giftId, int giftNum);

    y<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String ticket, String type);

    y<String> verifyCode(String mobile, String code);

    y<ServiceResult<String>> bindPhone(String uid, String mobile, String code, String ticket);

    y<String> getSmsBindAli();

    y<String> giveGold(long uid, String goldNum, String paymentPassword);

    void requestChargeOrOrderInfo();

}
