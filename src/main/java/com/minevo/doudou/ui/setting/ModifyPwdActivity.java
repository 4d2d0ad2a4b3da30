/*
 * Screen that changes or sets either the login password or the six-digit payment password, chosen
 * by a mode number passed in the start intent. init turns a change request into a set request when
 * the cached user has no password of that kind, then adjusts the title and inputs to match.
 * submitPassword validates the inputs and calls the model method for the mode. On success the user
 * info is fetched again before the screen closes. A static flag lets another screen make this one
 * close on its next resume.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ActivityModifyPwdBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 修改密码
 */
@FragmentLayout(layoutId = R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ActivityModifyPwdBinding> {

    /**
     * When true, the next onResume of this activity finishes it. Because the flag is static, it is
     * shared by every instance.
     */
    public static boolean shouldFinishOnResume = false;

    /**
     * 1 changes the login password, 2 changes the payment password, 3 sets the payment password
     * and 4 sets the login password; init may rewrite the value it receives.
     */
    private int modifyType;

    /**
     * When true, a successful save with a successful user refetch also runs the income screen's
     * withdraw eligibility check before closing.
     */
    private boolean startFromIncome;


    /**
     * Same as the three-argument start with startFromIncome false.
     */
    public static void start(Context context, int modifyType) {
        start(context, modifyType, false);
    }

    public static void start(Context context, int modifyType, boolean startFromIncome) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", modifyType);
        intent.putExtra("startFromIncome", startFromIncome);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Defaults to mode 1 when the intent carries no type extra.
        modifyType = getIntent().getIntExtra("type", 1);
        startFromIncome = getIntent().getBooleanExtra("startFromIncome", false);
        // Example: type 2 for a user without a payment password becomes 3, so the next branch
        // shows "set payment password" and hides the old-password field.
        if (modifyType == 2 && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            modifyType = 3;
        }
        // 修改登录密码
        if (modifyType == 1) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                initTitleBar("修改登录密码");
            } else {
                modifyType = 4; // 跳转为设置登录密码
                initTitleBar("设置登录密码");
                mBinding.etOldPwd.setVisibility(View.GONE);
                mBinding.oldPwdDivider.setVisibility(View.GONE);
            }
        } else if (modifyType == 2) {
            initTitleBar("修改支付密码");
            setPwdLengthFilters();
        } else if (modifyType == 3) {
            initTitleBar("设置支付密码");
            mBinding.etOldPwd.setVisibility(View.GONE);
            mBinding.oldPwdDivider.setVisibility(View.GONE);
            setPwdLengthFilters();
        }
        mBinding.setClick(this);
    }

    /**
     * Payment modes make the new and confirm fields numeric and cap each at 6 characters; the
     * login modes get no such cap here.
     */
    private void setPwdLengthFilters() {
        mBinding.etNewPwd.setNumberInput();
        mBinding.etConfirmPwd.setNumberInput();
        mBinding.etNewPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.etConfirmPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                submitPassword();
                break;
            case R.id.btn_forget:
                // Only mode 2 goes to phone verification, passing true; modes 1, 3 and 4 open the
                // login-password reset flow.
                if (modifyType == 2) {
                    VerifyPhoneActivity.start(this, true);
                } else {
                    UserProfileLauncher.startForgetPassword(this);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldFinishOnResume) {
            // The flag is cleared before finishing, so one request closes the screen only once.
            shouldFinishOnResume = false;
            finish();
        }
    }

    private void submitPassword() {
        // Mode 3 skips the empty check on the new password, but the confirm field must be filled
        // and equal to it, so an empty new password still fails with a mismatch.
        if ((TextUtils.isEmpty(mBinding.etNewPwd.getText().toString()) && modifyType != 3) || TextUtils.isEmpty(mBinding.etConfirmPwd.getText().toString())) {
            toast("密码不能为空");
            return;
        } else if (!mBinding.etNewPwd.getText().toString().equals(mBinding.etConfirmPwd.getText().toString())) {
            toast("两次密码不一致");
            return;
        }
        // Payment modes need exactly 6 characters, so "12345" or "1234567" is rejected. Login
        // modes need at least 6, with no upper limit checked here.
        if (modifyType == 2 || modifyType == 3) {
            if (mBinding.etNewPwd.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }
        } else {
            if (mBinding.etNewPwd.getText().length() < 6) {
                toast("密码不能少于6位");
                return;
            }
        }

        // Without a cached user nothing is sent and no progress dialog is shown.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null)
            return;

        getDialogManager().showProgressDialog(this, "处理中...");
        Single single = null;
        // Login passwords are passed through DESAndBase64 before sending, while payment passwords
        // are sent as typed. Mode 4, and any value not matched here, sets a login password without
        // an old one.
        if (modifyType == 1) {
            single = AuthModel.get().modifyLoginPwd(userInfo.getPhone(),
                    DESAndBase64(mBinding.etOldPwd.getText()),
                    DESAndBase64(mBinding.etNewPwd.getText()));
        } else if (modifyType == 2) {
            single = UserModel.get().resetPayPwd(mBinding.etOldPwd.getText(),
                    mBinding.etNewPwd.getText());
        } else if (modifyType == 3) {
            single = UserModel.get().setPayPwd(mBinding.etNewPwd.getText())
                    .compose(bindToLifecycle());
        } else {
            single = AuthModel.get().setLoginPwd(userInfo.getPhone(), DESAndBase64(mBinding.etNewPwd.getText()));
        }

        single.compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String s) {
                getDialogManager().dismissDialog();
                // Fetches the current user's info again; the screen closes whether this succeeds
                // or fails, and only success can trigger the withdraw check.
                UserModel.get()
                        .requestUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe((e) -> onUserInfoFetched(e), (t) -> onUserInfoFailed(t));

                // The toast is shown right away, before the refetch finishes.
                toast("修改成功");
            }

            private void onUserInfoFetched(UserInfo userInfo) throws Exception {
                if (startFromIncome) {
                    MyIncomeActivity.checkWithdrawEligible(ModifyPwdActivity.this);
                }
                finish();
            }

            private void onUserInfoFailed(Throwable t) throws Exception {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog is dismissed and the error message is toasted, but the
                // screen stays open so the user can try again.
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }
}
