/*
 * Settings hub that shows account bindings, the app version and the Alipay account, and sends each
 * row tap to its screen. Status is refreshed on every resume. refreshBindStatus first fills the
 * rows from the cached login user. loadUserData then fetches fresh user and withdraw info, and its
 * callbacks store the results in fields and refresh the rows again. onClick reads those same
 * fields. Several rows need a known user, and they send users without a bound phone to phone
 * binding first.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bugly.beta.Beta;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ActivitySettingBinding;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.ui.im.avtivity.BlackListManageActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.user.AboutActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * 文件描述：设置的Activity
 */

public class SettingActivity extends BaseActivity {

    private ActivitySettingBinding binding;
    /**
     * Latest known user, taken from the cache or from the fetch. It stays null when neither has
     * one, and then the bind and password rows ignore taps.
     */
    private UserInfo userInfo;
    /**
     * Null until the withdraw fetch returns. Once set, it is passed to the Alipay binding screen.
     */
    private WithdrawInfo withdrawInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClick(this);
        initTitleBar("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the fetch, so the rows show cached values at once and are refreshed again
        // when the fetched user arrives.
        refreshBindStatus();
        loadUserData();
    }

    @SuppressLint("CheckResult")
    private void loadUserData() {
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        // The user and withdraw requests run independently, so either callback may come first, and
        // each updates only its own part of the screen.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe((e) -> onUserInfoLoaded(e));

        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe((e) -> onWithdrawInfoLoaded(e));
    }

    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        this.userInfo = userInfo;
        refreshBindStatus();
        // The phone text is set only when a phone is bound; otherwise the layout's default text
        // stays.
        if (userInfo.isBindPhone()) {
            binding.tvBindPhone.setText("已绑定:" + userInfo.getPhone());
        }
    }

    private void onWithdrawInfoLoaded(WithdrawInfo withdrawInfo) throws Exception {
        this.withdrawInfo = withdrawInfo;
        // The account is shown only when it is non-empty and not the literal string "null". For
        // example, account "acc" with name "nm" is shown as "acc(nm)".
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
            binding.tvAlipayAccount.setText(withdrawInfo.alipayAccount + "(" + withdrawInfo.alipayAccountName + ")");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Falls back to the cached login user when no fetch has finished yet.
        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }
        switch (v.getId()) {
            case R.id.rly_contact_us:
                UserProfileLauncher.openContactOfficial(this);
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_check:
                Beta.checkUpgrade();
                break;
            case R.id.rly_help:
                UserProfileLauncher.openHelp(this);
                break;
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_community_norms:
                CommonWebViewActivity.startWithUrl(this, UriProvider.JAVA_WEB_URL + "/pimento/modules/rules/community-norms.html");
                break;
            case R.id.rly_binder:
                if (userInfo == null)
                    return;

                // A bound phone leads to verification before changing it; an unbound phone leads
                // to binding.
                if (userInfo.isBindPhone()) {
                    startActivity(new Intent(this, VerifyPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_alipay_binder:
                if (userInfo == null)
                    return;

                if (userInfo.isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    // The withdraw info is attached as a Serializable extra only once it has
                    // loaded, so the Alipay screen may start without it.
                    if (withdrawInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("withdrawInfo", withdrawInfo);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_privacy:
                startActivity(new Intent(context, PrivacySettingActivity.class));
                break;
            case R.id.btn_login_out:
                // The logout result is not waited for; the first-QQ preference is reset and the
                // screen closes right after the logout starts.
                AuthModel.get().logout().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
                PreferencesUtils.setFristQQ(true);
                finish();
                break;
            case R.id.tv_black_manager:
                BlackListManageActivity.start(this);
                break;
            case R.id.rly_login_pwd:
                if (userInfo == null)
                    return;

                if (userInfo.isBindPhone()) {
                    // Always asks for mode 1; ModifyPwdActivity turns this into setting a login
                    // password when the user has none.
                    ModifyPwdActivity.start(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_pay_pwd:
                if (userInfo == null) {
                    return;
                }
                if (userInfo.isBindPhone()) {
                    // Always asks for mode 2; ModifyPwdActivity turns this into setting a payment
                    // password when the user has none.
                    ModifyPwdActivity.start(this, 2);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            default:
                break;
        }

    }

    private void refreshBindStatus() {
        // The lab row is shown only in debuggable builds, and this is checked again on every
        // refresh.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            binding.rlyLab.setVisibility(View.VISIBLE);
        } else {
            binding.rlyLab.setVisibility(View.GONE);
        }

        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }
        if (userInfo == null) {
            return;
        }
        // Third-party info from AuthModel that has a user name takes precedence. Otherwise
        // bindType 1 shows WeChat and 2 shows QQ, and any other value hides the third-party row.
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            binding.tvThirdPlatform.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            binding.tvThirdAccount.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else if (userInfo.getBindType() == 1) {
            binding.tvThirdPlatform.setText("微信");
            binding.tvThirdAccount.setText("已绑定");
        } else if (userInfo.getBindType() == 2) {
            binding.tvThirdPlatform.setText("QQ");
            binding.tvThirdAccount.setText("已绑定");
        } else {
            binding.rlyThirdLogin.setVisibility(View.GONE);
        }
        // A password row reads "设置" when the user has no such password; otherwise it keeps the
        // layout's default text.
        if (!userInfo.isBindPasswd()) {
            binding.tvLoginPwd.setText("设置");
        }

        if (!userInfo.isBindPaymentPwd()) {
            binding.tvPayPwd.setText("设置");
        }
    }
}
