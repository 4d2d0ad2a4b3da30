/*
 * Runs the phone registration screen. Text watchers on the phone, code and password fields enable
 * the register and get-code buttons only once the input is long enough, and a single click handler
 * dispatches by view id. Get code starts a 60-second ResendCodeTimer on the button and requests an
 * SMS code with type 1. Register checks the agreement box, a non-empty code and validateInput,
 * then shows a progress dialog and chains register into login through flatMap. The activity
 * finishes only when both calls succeed, and onDestroy cancels the timer and dismisses the dialog.
 */
package com.minevo.doudou.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.RegisterBinding;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.utils.Logger;
import com.minevo.xchat_android_library.utils.StringUtils;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * 描    述：注册页面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private RegisterBinding binding;
    /**
     * Refreshed from the phone field at the start of every onClick; the flatMap step reads it when
     * it logs in.
     */
    private String phone;
    private String password;
    /**
     * Written by validateInput just before it returns false, then shown as a toast by the register
     * branch.
     */
    private String validateError;

    /**
     * Holds the most recently started timer so onDestroy can cancel it.
     */
    private ResendCodeTimer codeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        initTitleBar("注册");
        addTextWatchers();
        setClickHandler();
    }

    public void addTextWatchers() {
        binding.etPassword.addTextChangedListener(this);
        binding.etPhone.addTextChangedListener(this);
        binding.etCode.addTextChangedListener(this);
    }

    public void setClickHandler() {
        binding.setClick(this);
    }

    /**
     * Dismisses the progress dialog opened when registration started, because both failure paths
     * of the chain end here.
     */
    public void onRegisterFailed(String message) {
        toast(message);
        getDialogManager().dismissDialog();
    }

    public void onRegisterSuccess() {
        toast("注册成功！");
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * The exception text goes only to the long toast; the log line is a fixed message.
     */
    public void onSendCodeFailed(String message) {
        toast(message, Toast.LENGTH_LONG);
        Logger.error("RegisterActivity", "获取短信失败!");
    }

    public void onSendCodeSuccess(String message) {
        toast(message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer writes to the button after the screen is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including clicks that never use it.
        phone = binding.etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_agreement:
                CommonWebViewActivity.startWithUrl(RegisterActivity.this, UriProvider.getPrivacyStatementUrl());
                break;
            case R.id.btn_get_code:
                // Only the length is checked, so a 10-character entry such as "1380013800" toasts
                // instead of sending.
                if (phone.length() == 11) {
                    // The countdown starts before the request, so the button is locked for 60
                    // seconds even if sending fails.
                    codeTimer = new ResendCodeTimer(binding.btnGetCode, 60 * 1000, 1000);
                    codeTimer.start();
                    // Binding until DESTROY disposes the request when the activity is destroyed,
                    // so its callbacks never reach a dead screen.
                    CodeModel.get().sendCode(phone, 1).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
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
                // The agreement box is checked before any field is read, so an unchecked box
                // blocks every other message.
                if(!binding.cbAgreement.isChecked()){
                    toast("请同意<<示例用户协议>>");
                    return;
                }
                password = binding.etPassword.getText().toString();
                String code = binding.etCode.getText().toString();
                // An empty code is reported before the phone and password are validated.
                if (!StringUtils.isEmpty(code)) {
                    if (validateInput(phone, password)) {
                        getDialogManager().showProgressDialog(this, "正在注册...");
                        // login runs only after register emits, and a failure in either call lands
                        // in the single onError.
                        AuthModel.get().register(phone, code, password)
                                .flatMap(new Function<String, SingleSource<String>>() {
                                    @Override
                                    public SingleSource<String> apply(String response) throws Exception {
                                        // 注册成功后再登录
                                        com.orhanobut.logger.Logger.d(response);
                                        // Uses the phone and password fields, so the new account
                                        // is signed in straight after it is created.
                                        return AuthModel.get().login(phone, password);
                                    }
                                }).subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String message) {
                                com.orhanobut.logger.Logger.d(message);
                                onRegisterSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                onRegisterFailed(e.getMessage());
                            }
                        });
                    } else {
                        toast(validateError);
                    }
                } else {
                    toast("验证码不能为空");
                }
                break;
            case R.id.iv_clear_phone:
                binding.etPhone.setText("");
                break;
            case R.id.iv_eyes:
                // 129 is 0x81, the value the else branch sets, so each click flips between 0x81
                // and 0x91 and swaps the eye icon to match.
                if (binding.etPassword.getInputType() == 129) {
                    binding.etPassword.setInputType(0x00000091);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    binding.etPassword.setInputType(0x00000081);
                    binding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                binding.etPassword.setSelection(binding.etPassword.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * Returns false at the first failed check, with the password checked before the phone, and
     * leaves the matching message in validateError.
     */
    private boolean validateInput(String phone, String password) {
        if ((StringUtils.isEmpty(password) && password.length() < 6)) {
            validateError = "请核对密码！";
            return false;
        }
        if (StringUtils.isEmpty(phone)) {
            validateError = "请填写手机号码！";
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * One handler serves all three fields, so it re-reads and trims every field whatever changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = binding.etPhone.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString().trim();
        String getCodeTips = binding.btnGetCode.getText().toString();
        // Register needs 11 phone characters, a code and at least six password characters; "abcde"
        // keeps it disabled.
        binding.btnRegist
                .setEnabled((phone.length() == 11 && !TextUtils.isEmpty(code) && pwd.length()>5));

        // Enablement changes only while the button shows idle text, the initial label or the same
        // text CountDownTextTimer.onFinish writes, so typing cannot re-enable it mid-countdown.
        if ("获取验证码".equals(getCodeTips) || "重新获取".equals(getCodeTips)) {
            binding.btnGetCode.setEnabled(phone.length() == 11);
        }
    }
}
