/*
 * Login screen for phone-and-password, QQ and WeChat sign-in, also opened with a notice after the
 * account was kicked off another client. Every click from the data-bound layout goes through
 * onClick. There the chosen path checks input, starts an AuthModel call tied to the destroy event,
 * shows a progress dialog and records statistics. Success dismisses the dialog and finishes the
 * screen, while failures go to handleLoginError, which shows a ban notice or toasts the message.
 * Between onCreate and onDestroy the screen also listens for LoginEvent on the EventBus and
 * finishes when one arrives, and a text watcher enables the login button only for plausible input.
 */
package com.minevo.doudou.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.ActivityLogin2Binding;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.exception.BanAccountException;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
@FragmentLayout(layout = R.layout.activity_login2)
public class LoginActivity extends BaseBindingActivity<ActivityLogin2Binding> implements TextWatcher, View.OnClickListener {

    /**
     * Passed to checkPermission as the granted callback; nothing runs here after the permissions
     * are granted.
     */
    private static void onPermissionsGranted() {

    }

    public static void start(Context context) {
        // Starts with kickedOut false, so no kicked-out dialog is shown.
        start(context, false);
    }

    public static void start(Context context, boolean kickedOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        // showKickedOutDialog reads this key to decide whether to show the notice.
        intent.putExtra("KICK_OUT", kickedOut);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without it onLoginEvent never fires, and without
        // the unregister the bus would keep holding the destroyed activity.
        EventBus.getDefault().register(this);
        // 账号是否在其他端登录了
        showKickedOutDialog();

        // The permissions field initializer has already run by the time onCreate executes, so the
        // array is filled here.
        requestPermissions();
        setSwipeBackEnable(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        // Hands this activity to the layout binding as its click handler, which is how clickable
        // views reach onClick.
        mBinding.setClick(this);
        // Both fields share this watcher, so afterTextChanged runs again after an edit in either
        // one.
        mBinding.etPassword.addTextChangedListener(this);
        mBinding.etPhone.addTextChangedListener(this);

    }

    /**
     * 账号是否在其他端登录了
     */
    private void showKickedOutDialog() {
        // Runs only when the activity was started with KICK_OUT true.
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            // Asks the NIM AuthService which client type caused the kick. The switch maps three
            // codes to labels, and any other value falls back to the default label.
            int clientType = NIMClient.getService(AuthService.class).getKickedClientType();
            String clientFrom;
            switch (clientType) {
                case 16:
                    clientFrom = "网页端";
                    break;
                case 4:
                    clientFrom = "电脑端";
                    break;
                case 32:
                    clientFrom = "服务端";
                    break;
                default:
                    clientFrom = "移动端";
                    break;
            }
            String text = "你的帐号在" + clientFrom + "登录，被踢出下线，请确定帐号信息安全";

            // 帐号被踢下线，显示提醒对话框
            getDialogManager().showOkDialog(text, "下线通知",
                    true, true, false, false, new CommonDialog.DialogCallback() {
                        // onOk does nothing; the dialog only informs.
                        @Override
                        public void onOk() {
                        }
                    });
        }
    }

    /**
     * Requested on every onCreate through checkPermission, together with the ask_again string
     * resource.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, //获取手机信息
            Manifest.permission.RECORD_AUDIO};

    private void requestPermissions() {
        checkPermission(LoginActivity::onPermissionsGranted, R.string.ask_again,
                permissions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this activity;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // Used only by the QQ and WeChat cases to carry their loginType statistic; phone login
        // uses map1.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tv_agreement_2:
            case R.id.tv_agreement:
                // Both agreement views open the same privacy statement URL.
                openWebUrl(UriProvider.getPrivacyStatementUrl());
                break;
            case R.id.tv_forgetPwd:
                UserProfileLauncher.startForgetPassword(this);
                break;
            case R.id.tv_register:
                StatUtil.onEvent("login_phone_register_click","登录注册页_手机立即注册按钮");
                UserProfileLauncher.startRegister(this);
                break;
            case R.id.iv_clear_phone:
                mBinding.etPhone.setText("");

                break;
            case R.id.iv_eyes:
                // Toggles between the two input types and swaps the eye icon to match; any type
                // other than 129 switches to 129.
                if (mBinding.etPassword.getInputType() == 129) {
                    mBinding.etPassword.setInputType(0x91);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    mBinding.etPassword.setInputType(129);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end of the password after the type change.
                mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                break;
            case R.id.stv_login:
                StatUtil.onEvent("login_phone_click", "登录注册页_手机登录");

                // Checks untrimmed length, so a phone field of spaces passes this check.
                if (mBinding.etPhone.getText().toString().length() == 0) {
                    toast("手机号码不能为空");
                    break;
                }
                // Passwords outside 6 to 16 characters stop here without a message; e.g. 5 or 17
                // characters do nothing. The enabled rule in afterTextChanged already blocks fewer
                // than 6 trimmed characters.
                if (mBinding.etPassword.getText().toString().length() < 6 || mBinding.etPassword.getText().toString().length() > 16) {
                    break;
                }
                Map<String, String> map1 = new HashMap<String, String>();
                // doOnError runs onLoginFailed, and the empty error consumer in subscribe keeps
                // RxJava from treating the failure as unhandled; success runs onLoginSuccess.
                AuthModel.get().login(mBinding.etPhone.getText().toString(), mBinding.etPassword.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(this::onLoginFailed) // 当登陆失败时callback
                        .subscribe(this::onLoginSuccess, throwable -> {
                        }); // 触发登录动作，成功时callback
                // The cancelable loading dialog has no dismiss listener; the success and failure
                // paths both close it through the dialog manager.
                showLoading("正在登录...", true, null);
                map1.put("loginType", "mobile");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", map1);

                break;
            case R.id.iv_qq_login:
                getDialogManager().showProgressDialog(LoginActivity.this, "请稍后");
                // On success the returned string is ignored and the screen finishes; errors share
                // handleLoginError with phone login.
                AuthModel.get().qqLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                onLoginDone(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                handleLoginError(e);
                            }

                            private void onLoginDone(String data) {
                                getDialogManager().dismissDialog();
                                LoginActivity.this.finish();
                            }
                        });
                map.put("loginType", "qq");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", map);

                // The QQ click event is logged after the request starts, while the WeChat one is
                // logged before it.
                StatUtil.onEvent("login_qq_click", "登录注册页_QQ登录");
                break;
            case R.id.iv_wechat_login:
                StatUtil.onEvent("login_wx_click", "登录注册页_微信登录");
                getDialogManager().showProgressDialog(LoginActivity.this, "请稍后");
                AuthModel.get().wxLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                onLoginDone(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                handleLoginError(e);
                            }

                            private void onLoginDone(String s) {
                                getDialogManager().dismissDialog();
                                LoginActivity.this.finish();
                            }
                        });
                map.put("loginType", "wechat");
                StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN,
                        "登录类型", map);

                break;
            default:
                break;
        }
    }

    /**
     * The throws Exception signature matches RxJava's Consumer, so it works as a method reference
     * in doOnError.
     */
    private void onLoginFailed(Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        handleLoginError(throwable);
    }

    /**
     * The returned string is unused; dismissing the dialog and finishing is the whole success
     * path.
     */
    private void onLoginSuccess(String userInfo) throws Exception {
        getDialogManager().dismissDialog();
        finish();
    }

    private void handleLoginError(Throwable throwable) {
        if (throwable instanceof BanAccountException) {
            BanAccountException banThrowable = (BanAccountException) throwable;
            // startTime is the prefix length, so only the appended date gets the app colour. E.g.
            // a two-character ban reason gives a 16-character prefix, and the 11-character date
            // from the pattern fills positions 16 to 27.
            String startText = "您的账号因" + banThrowable.getMessage() + "被封禁\n解封时间：";
            int startTime = startText.length();
            // getDate is passed to new Date(long) as epoch milliseconds and formatted with the
            // default locale.
            String endText = startText + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(banThrowable.getDate()));
            SpannableString spannableString = new SpannableString(endText);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    startTime,
                    endText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
        } else {
            // Any error other than a ban just toasts its message.
            toast(throwable.getMessage());
        }
    }

    private void openWebUrl(String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showLoading(String message, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        // The same cancelable flag goes to both boolean arguments.
        getDialogManager().showCancelableProgressDialog(this, message, cancelable, cancelable, onDismissListener);
    }


    /**
     * Fires on the main thread for any LoginEvent posted while registered, so a login finished by
     * another path also closes this screen. It first starts a tab-data fetch whose result nothing
     * here observes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

        HomeModel.get().getMainTabData().subscribe();

        getDialogManager().dismissDialog();
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String username = mBinding.etPhone.getText().toString().trim();
        String pwd = mBinding.etPassword.getText().toString().trim();
        // Enabled only when the trimmed phone is non-empty and the trimmed password has at least 6
        // characters; e.g. "abcde" keeps the button disabled and "abcdef" enables it. There is no
        // upper bound here; the 16-character limit is applied on click.
        mBinding.stvLogin.setEnabled(!TextUtils.isEmpty(username) && pwd.length() > 5);
    }

}
