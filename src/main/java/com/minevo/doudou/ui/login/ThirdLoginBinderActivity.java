/*
 * Handles the phone-binding step after a third-party login. The phone and code fields are watched
 * to enable the buttons. Get code starts a 60-second ResendCodeTimer and requests a code with type
 * 4. Bind checks the agreement box, calls bindPhone with the field text, and on success opens
 * SelectGenderActivity and finishes. The title-bar back action logs out and closes, the hardware
 * back key moves the task to the background, and onDestroy cancels the timer and dismisses the
 * dialog.
 */
package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ThirdLoginBinderBinding;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.utils.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 描    述：三方登录绑定手机号界面
 */
public class ThirdLoginBinderActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ThirdLoginBinderBinding binding;
    /**
     * Overwritten at the top of every onClick; the bind branch reads the fields directly instead.
     */
    private String phone;

    private ResendCodeTimer codeTimer;

    public static void start(Context context){
        Intent intent=new Intent(context,ThirdLoginBinderActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_third_login_binder);
        setSwipeBackEnable(false);
        initTitleBar("注册");
        addTextWatchers();
        setClickHandler();
    }

    public void addTextWatchers() {
        binding.etPhone.addTextChangedListener(this);
        binding.etCode.addTextChangedListener(this);
    }

    public void setClickHandler() {
        binding.setClick(this);
    }


    public void onSendCodeFailed(String message) {
        // The exception text reaches only the long toast; the log gets a fixed message.
        toast(message, Toast.LENGTH_LONG);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    public void onSendCodeSuccess(String message) {
        toast(message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        getDialogManager().dismissDialog();
    }


    @Override
    protected void onLeftClickListener() {
        // finish runs at once without waiting for logout; only a logout failure is observed, and
        // it is logged.
        AuthModel.get().logout().subscribe(s -> {
        }, e -> Logger.error("ThirdLoginBinderActivity", "logout failed: " + e.getMessage()));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Read for every click, whichever view was pressed.
        phone = binding.etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                binding.etPhone.setText("");
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.startWithUrl(ThirdLoginBinderActivity.this, UriProvider.getPrivacyStatementUrl());
                break;
            case R.id.btn_get_code:
                // Only an exact 11-character length is required; nothing else about the number is
                // checked.
                if (phone.length() == 11) {
                    // The timer starts before the request, so the button stays locked for 60
                    // seconds even when sending fails.
                    codeTimer = new ResendCodeTimer(binding.btnGetCode, 60 * 1000, 1000);
                    codeTimer.start();
                    // Passes 4 where registration passes 1; binding until DESTROY drops the
                    // callbacks once the activity is destroyed.
                    CodeModel.get().sendCode(phone, 4).compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(String message) {
                                    onSendCodeSuccess(message);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onSendCodeFailed(e.getMessage());
                                }
                            });
                } else {
                    toast("手机号码不正确");
                }
                break;
            case R.id.btn_regist:
                // Beyond the agreement box, the only checks are in afterTextChanged, which keeps
                // this button disabled until the phone has 11 characters and the code is
                // non-empty.
                if(!binding.cbAgreement.isChecked()){
                    toast("请同意<<示例用户协议>>");
                    return;
                }
                getDialogManager().showProgressDialog(this,"正在绑定请稍后...");
                AuthModel.get().bindPhone(binding.etPhone.getText().toString(), binding.etCode.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String message) {
                        // Both outcomes dismiss the progress dialog first, so it never outlives
                        // the request.
                        getDialogManager().dismissDialog();
                        toast("绑定成功");
                        // Moves on to gender selection and closes this screen, so back from there
                        // cannot return here.
                        SelectGenderActivity.start(context);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        String getCodeTips = binding.btnGetCode.getText().toString();
        binding.btnRegist
                .setEnabled((phone.length() == 11 && !TextUtils.isEmpty(code)));

        // Touches the get-code button only while it shows idle text, so typing during a countdown
        // cannot re-enable it.
        if ("获取验证码".equals(getCodeTips) || "重新获取".equals(getCodeTips)) {
            binding.btnGetCode.setEnabled(phone.length() == 11);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from leaving the binding step by going back; the
        // task just moves to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回桌面
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
