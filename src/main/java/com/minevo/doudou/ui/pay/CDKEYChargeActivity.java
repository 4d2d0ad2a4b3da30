/*
 * Lets the user redeem a code for gold. A click checks that the field is not empty, shows a
 * progress dialog and sends the code through PayModel. On success the returned data is cast to an
 * Integer and opened in ChargeResultDialog; on error the message is toasted; both paths close the
 * progress dialog first.
 */
package com.minevo.doudou.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.utils.net.BeanObserver;

/**
 * 兑换码充值
 */
public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput;
    private Button chargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        codeInput = (EditText) findViewById(R.id.cd_key_edit);
        chargeButton = (Button) findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty field is stopped here with a toast, so neither the request nor the progress
        // dialog starts.
        if (StringUtil.isEmpty(codeInput.getText().toString())) {
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this,"请稍后");
        PayModel.get().requestCDKeyCharge(codeInput.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver(){
                    @Override
                    public void onSuccess(Object data) {
                        // The response data must be an Integer gold amount; any other type throws
                        // ClassCastException here.
                        handleChargeSuccess((Integer) data);
                    }

                    public void handleChargeSuccess(Integer data) {
                        showChargeSuccess(data);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        showChargeError(msg);
                    }
                });
        // The field is cleared as soon as the request is issued, whatever its outcome.
        codeInput.setText("");
    }

    public void showChargeSuccess(int goldAmount) {
        getDialogManager().dismissDialog();
        new ChargeResultDialog(this, goldAmount).show();
    }

    public void showChargeError(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }
}
