/*
 * Drives a two-stage phone flow on one screen: the user first confirms the phone on the cached
 * login profile by requesting a code and verifying it. Then, unless the screen was opened for a
 * forgotten password, the same fields are cleared and reused to bind a new number. bindNewPhone
 * picks which stage onSubmitClick runs, and sendCodeType picks the code type requestVerifyCode
 * sends; onVerifyCodeSuccess changes both. In the forgotten-password case a successful check opens
 * ModifyPwdActivity and closes this screen instead.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.VerifyPhoneBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.ui.login.CountDownTextTimer;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

/**
 * 先验证已绑定的手机号：
 * 忘记密码时验证通过后进入修改密码页，
 * 否则验证通过后绑定新手机号
 */
@FragmentLayout(value = R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<VerifyPhoneBinding> {

    private CountDownTextTimer countDownTimer;
    private boolean isForgetPwd;
    private boolean bindNewPhone;

    private boolean phoneVerified = false;
    /**
     * Starts at 7 for the first check; requestVerifyCode switches it to 6 when isForgetPwd is set,
     * and onVerifyCodeSuccess sets it to 4 for the new-number stage.
     */
    private int sendCodeType = 7;

    /**
     * The flag is read back in init under the same "isForgetPwd" key, with false when the extra is
     * absent.
     */
    public static void start(Context context, boolean isForgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("验证已绑定手机号码");

        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);


        // Prefills and locks the phone field only when a cached user exists and has a non-empty
        // phone; otherwise the field stays editable and the user types the number.
        if (UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.etPhone.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.etPhone.setEnabled(false);
        }

        mBinding.btnGetCode.setOnClickListener(this::requestVerifyCode);
        mBinding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    //获取验证码
    private void requestVerifyCode(View v) {
        getDialogManager().showProgressDialog(this, "处理中...");

        // Checked on every request, so in the forgotten-password flow each send uses type 6 rather
        // than the starting 7.
        if (isForgetPwd) {
            sendCodeType = 6;
        }

        // doOnError toasts the failure message and doFinally dismisses the progress dialog on both
        // outcomes; subscribe is given only a success consumer, so onCodeSent and the countdown
        // start only after a code was actually sent.
        CodeModel.get().sendCode(mBinding.etPhone.getText().toString(), sendCodeType)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        toast(throwable.getMessage());
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getDialogManager().dismissDialog();
                    }
                })
                .subscribe(this::onCodeSent);
    }

    private void onCodeSent(String result) throws Exception {
        toast("验证码已发送到您的手机，请注意查收");
        // Counts down 60,000 ms in 1,000 ms ticks on the get-code button, i.e. 60 one-second
        // steps.
        countDownTimer = new CountDownTextTimer(mBinding.btnGetCode, 60_000, 1_000);
        countDownTimer.start();
    }

    //提交
    private void onSubmitClick(View v) {
        // Phone is checked before code, each with its own toast, and no request is made unless
        // both fields are non-empty.
        if (TextUtils.isEmpty(mBinding.etPhone.getText().toString())) {
            toast("手机号不能为空");
        } else if (TextUtils.isEmpty(mBinding.etCode.getText().toString())) {
            toast("验证码不能为空");
        } else {
            // bindNewPhone is false until onVerifyCodeSuccess runs, so the first submit always
            // verifies the existing number.
            if (bindNewPhone) {
                // 绑定新手机号码
                getDialogManager().showProgressDialog(this, "处理中...");
                // Sends the current uid as a string with the typed phone, code and ticket; the
                // flatMap turns a non-success ServiceResult into an error carrying the server
                // message, so a rejected bind reaches onBindPhoneDone as a throwable rather than a
                // value.
                PayModel.get()
                        .bindPhone(AuthModel.get().getCurrentUid() + "", mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString(), AuthModel.get().getTicket())
                        .compose(this.bindToLifecycle())
                        .flatMap(new Function<ServiceResult<String>, SingleSource<?>>() {
                            @Override
                            public SingleSource<?> apply(ServiceResult<String> result) throws Exception {
                                return convertResult(result);
                            }

                            public SingleSource<?> convertResult(ServiceResult<String> result) throws Exception {
                                if (result.isSuccess() == true) {
                                    return Single.just("绑定手机成功。");
                                } else {
                                    return Single.error(new Throwable(result.getMessage()));
                                }
                            }
                        })
                        .compose(new LoadingTransformer<>(true))
                        .subscribe(this::onBindPhoneDone);
            } else {
                // 判断验证码是否正确
                PayModel
                        .get()
                        .verifyCode(mBinding.etPhone.getText().toString(), mBinding.etCode.getText().toString())
                        .compose(this.bindToLifecycle())
                        .compose(new LoadingTransformer<>(true))
                        .subscribe(this::onVerifyCodeSuccess);
            }
        }
    }

    /**
     * Used as a (value, error) callback: the dialog is dismissed in both cases, but the success
     * toast and finish happen only when no error arrived.
     */
    private void onBindPhoneDone(Object result, Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        if (throwable != null) {
            return;
        }

        toast("修改成功");
        finish();
    }

    /**
     * Runs only after the server accepts the code. In the non-forgotten-password case it turns the
     * screen into the new-number stage: it sets bindNewPhone so the next submit binds, cancels any
     * countdown so the button can be reset, hides the verify texts, and clears and unlocks both
     * fields for the new phone.
     */
    private void onVerifyCodeSuccess(String result) throws Exception {
        sendCodeType = 4;
        if (isForgetPwd) {
            ModifyPwdActivity.start(this, 3);
            finish();
        } else {
            bindNewPhone = true;
            phoneVerified = true; // 验证成功
            initTitleBar("更改绑定手机号码");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            mBinding.verifyTitle.setVisibility(View.GONE);
            mBinding.verifyTip.setVisibility(View.GONE);
            mBinding.btnGetCode.setText("获取验证码");
            mBinding.btnGetCode.setClickable(true);
            mBinding.btnGetCode.setBackgroundResource(R.drawable.shape_semi_round_gray_solid);
            mBinding.btnSubmit.setText("提交");
            mBinding.etPhone.setText("");
            mBinding.etPhone.setEnabled(true);
            mBinding.etPhone.requestFocus();
            mBinding.etCode.setText("");
            mBinding.etPhone.setHint("请输入新手机号");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was ever requested, hence the check before cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
