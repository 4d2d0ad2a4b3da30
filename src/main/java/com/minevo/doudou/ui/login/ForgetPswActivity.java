/*
 * Resets the login password with an SMS code. One click handler serves both buttons: it checks the
 * phone first, then either starts the countdown and code request, or validates the code and
 * password and calls AuthModel.requestResetPsw. Requests are bound to the DESTROY event, and
 * onDestroy cancels the countdown and closes any progress dialog.
 */
package com.minevo.doudou.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.databinding.ActivityForgetPswBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;

/**
 * 忘记密码：短信验证码重置登录密码
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
    private ActivityForgetPswBinding binding;
    private ResendCodeTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_psw);
        initTitleBar("忘记密码");
        binding.setClick(this);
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
    public void onClick(View v) {
        String phone = binding.etPhone.getText().toString().trim();
        // This check applies to both buttons: the trimmed phone must be exactly 11 characters, so
        // 10 or 12 digits stop here.
        if (phone.length() != 11) {
            toast("手机号码不正确");
            return;
        }
        if (v.getId() == R.id.btn_get_code) {
            // The countdown on btnGetCode starts before the request, running 60 000 ms in 1 000 ms
            // ticks, whether or not sending succeeds.
            codeTimer = new ResendCodeTimer(binding.btnGetCode, 60 * 1000, 1000);
            codeTimer.start();
            CodeModel.get().sendCode(phone, 6).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(this::toast, e -> toast(e.getMessage()));
            return;
        }
        // Every clicked view other than btn_get_code reaches this reset path. The password is not
        // trimmed, so spaces count toward the 6 to 16 length.
        String code = binding.etCode.getText().toString().trim();
        String password = binding.etPassword.getText().toString();
        if (code.isEmpty()) {
            toast("验证码不能为空");
        } else if (password.length() < 6 || password.length() > 16) {
            toast("请设置6-16位新密码");
        } else {
            getDialogManager().showProgressDialog(this, "请稍后...");
            AuthModel.get().requestResetPsw(phone, code, password).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(s -> {
                        getDialogManager().dismissDialog();
                        toast(s);
                        finish();
                    }, e -> {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    });
        }
    }
}
