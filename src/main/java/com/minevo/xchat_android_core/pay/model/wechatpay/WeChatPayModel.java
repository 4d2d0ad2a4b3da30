/*
 * Gets a WeChat prepay order through AliPayModel.applyCharge with channel wx, copies its fields
 * into a PayReq and hands it to the WeChat API. The Single only says whether the request was
 * handed over, and a real-name refusal arrives as the same NotRealNameYetException as for Alipay.
 */
package com.minevo.xchat_android_core.pay.model.wechatpay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays a charge product with WeChat: the server makes the prepay order and WeChat is asked to pay
 * it; the payment's outcome comes back through the WeChat callback (onResp).
 */
public class WeChatPayModel {
    private static final WeChatPayModel INSTANCE = new WeChatPayModel();

    public static WeChatPayModel get() {
        return INSTANCE;
    }

    /**
     * Answers whether WeChat took the pay request.
     */
    public Single<Boolean> requestWeChatPay(Context context, String chargeProdId, IWXAPI api) {
        // The map runs after observeOn, so sendReq is called on the main thread while the order
        // request itself runs on io.
        return AliPayModel.applyCharge(context, chargeProdId, "wx")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(order -> api.sendReq(payReq(order)));
    }

    private static PayReq payReq(JsonObject order) {
        PayReq req = new PayReq();
        // Every key must be present in the order JSON. A missing one makes get return null and
        // getAsString throw, which fails the Single.
        req.appId = order.get("appid").getAsString();
        req.partnerId = order.get("partnerid").getAsString();
        req.prepayId = order.get("prepayid").getAsString();
        req.packageValue = order.get("package").getAsString();
        req.nonceStr = order.get("noncestr").getAsString();
        req.timeStamp = order.get("timestamp").getAsString();
        req.sign = order.get("sign").getAsString();
        return req;
    }
}
