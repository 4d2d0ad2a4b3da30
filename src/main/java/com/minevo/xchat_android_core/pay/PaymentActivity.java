/*
 * Starts one payment for a charge product and reports the outcome to the activity that opened it.
 * start opens this activity for result with the channel and product id. onCreate sets up the
 * WeChat API and dispatches on the channel to an app payment through WeChatPayModel, a mini
 * program launch, or an Alipay order through AliPayModel. Outcomes return through back, which
 * attaches a PaymentResult under KEY_PAY_RESULT and finishes with RESULT_OK, while the WeChat
 * success paths finish with no result set.
 */
package com.minevo.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.pay.bean.PaymentResult;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayModel;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayResult;
import com.minevo.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.minevo.xchat_android_core.pay.view.IPaymentView;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

public class PaymentActivity extends Activity implements IPaymentView, IWXAPIEventHandler {

    private static final String TAG = "PaymentActivity";
    public static final String KEY_PAY_RESULT = "key_pay_result";
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";

    /**
     * The caller should match this request code in its onActivityResult before reading
     * KEY_PAY_RESULT.
     */
    public static final int REQUEST_CODE_PAY = 1000;

    public static void start(Activity context, String channel, String chargeProductId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProductId);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        // Zero animations make the switch into this activity invisible.
        context.overridePendingTransition(0, 0);
    }

    private String channel;
    private String chargeProdId;
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
        }

        // The API is created, registered and given the launch intent before the channel check, so
        // a WeChat response carried in that intent reaches onResp even when no channel extra is
        // present.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // Without a channel no payment is started; only the handleIntent call above has run.
        if (channel == null) {
            return;
        }
        // Unknown channel values fall through to default and start nothing.
        switch (channel) {
            case "wx":
                requestWeChatPay(this, chargeProdId, api);
                break;
            case "wx_mini":
                requestWeChatMiniPay();
                break;
            case "alipay":
                requestAliPay(this, chargeProdId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent matters because back writes its result into getIntent(); the new
        // intent is also handed to WeChat so that a response in it reaches onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerApp call made in onCreate.
        api.unregisterApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity context, String chargeProdId, IWXAPI api) {
        // 微信客户端需支持支付功能
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // When the installed WeChat reports a lower API level, no request is made and no result is
        // set.
        if (isPaySupported) {
            WeChatPayModel.get().requestWeChatPay(context, chargeProdId, api).subscribe(new BiConsumer<Boolean, Throwable>() {
                @Override
                public void accept(Boolean result, Throwable throwable) throws Exception {
                    if (throwable == null) {
                        // requestWeChatPaySuccess finishes without setting a result, so the caller
                        // sees RESULT_CANCELED on this path.
                        requestWeChatPaySuccess(result);
                    } else if (throwable instanceof NotRealNameYetException) {
                        // 未实名时带上错误码返回
                        NotRealNameYetException exception = (NotRealNameYetException) throwable;
                        // The exception's code becomes the result status, which lets the caller
                        // tell this case apart from the "-1" used for other failures.
                        back(String.valueOf(exception.getCode()), exception.getMessage());
                    } else {
                        throwable.printStackTrace();
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void requestWeChatMiniPay() {
        // This is a separate API object with its own app id, not the one registered in onCreate.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_MINI_PROGRAM_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id

        // The mini program's index page receives the ticket, product id and user uid as query
        // parameters.
        req.path = "pages/index/index" +
                "?ticket=" + AuthModel.get().getTicket() +
                "&chargeProductId=" + chargeProdId+
                "&uid="+ UserUtils.getUserUid(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页

        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        boolean success = api.sendReq(req);
        // The activity finishes whether or not sendReq succeeded, with no result set.
        requestWeChatPaySuccess(success);
    }

    @SuppressLint("CheckResult")
    public void requestAliPay(Activity context, String chargeProdId) {
        // The result map from AliPayModel is wrapped in AliPayResult, and errors are split the
        // same way as on the WeChat path.
        AliPayModel.get().requestAliPay(context, chargeProdId).subscribe(new BiConsumer<Map<String, String>, Throwable>() {
            @Override
            public void accept(Map<String, String> result, Throwable throwable) throws Exception {
                if (throwable == null) {
                    requestAliPaySuccess(new AliPayResult(result));
                } else if (throwable instanceof NotRealNameYetException) {
                    // 未实名时带上错误码返回
                    NotRealNameYetException exception = (NotRealNameYetException) throwable;
                    back(String.valueOf(exception.getCode()), exception.getMessage());
                } else {
                    throwable.printStackTrace();
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void getChargeOrOrderInfoFail(String message) {
        // The message is appended directly after the prefix; back then returns status "-1".
        Toast.makeText(this, "发起充值失败" + message, Toast.LENGTH_SHORT).show();
        back("-1",message);
    }

    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        result.getResult();
        String resultStatus = result.getResultStatus();
        // The lookup yields null for any status absent from resultStatusMap.
        String toastContent = AliPayResult.resultStatusMap.get(resultStatus);
        // Status "9000" shows its mapped text; any other status shows the mapped text, or the
        // fallback message when none exists. In every case the raw status and the mapped text,
        // which may be null, go back to the caller.
        switch (resultStatus) {
            case "9000":
                ToastUtils.show(toastContent);

                break;
            default:
                if (toastContent != null) {
                    ToastUtils.show(toastContent);
                } else {
                    ToastUtils.show("充值失败~");
                }
        }
        back(resultStatus, toastContent);
    }

    private void back(String resultStatus, String toastContent) {
        // The PaymentResult is stored on this activity's own intent, which is returned as the
        // result data, so this path always reports RESULT_OK and the caller must inspect the
        // status inside.
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(resultStatus, toastContent));
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * @param result true:发起充值弹框成功 false:发起充值弹框失败
     */
    @Override
    public void requestWeChatPaySuccess(boolean result) {
        // Only logs the flag and finishes; no result is set, so the caller gets RESULT_CANCELED
        // whether the flag is true or false.
        Log.e(TAG, "requestWeChatPaySuccess: " + result);
        finish();
    }

    /***************************以下代码都是微信的事件接口IWXAPIEventHandler的实现代码**************************************/


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode + ", errorStr = " + baseResp.errStr);
        // Responses of other types are logged and otherwise ignored.
        if (baseResp.getType() == 5) {
            //状态码，0成功，-1错误，-2用户取消
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        }
    }
    /***************************以上代码都是微信的事件接口IWXAPIEventHandler的实现代码**************************************/


}
