/*
 * Lets a user bind a phone number to the account. The get-code button checks the typed number,
 * starts a countdown on itself and asks for an SMS code. A text watcher on both fields shows the
 * request button only once both the phone and the code field hold text. The bind request sends the
 * number and code, then re-fetches the current user's info, and on success closes the screen. When
 * the startFromIncome extra read in onCreate is true, success first marks the cached login user as
 * bound and runs the withdraw check.
 */
package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

/**
 * 绑定手机号码页
 */
public class BinderPhoneActivity extends BaseActivity {
    private Button getCodeButton;
    private EditText etPhone;
    private EditText etSmsCode;
    private Button bindButton;
    private Button bindRequestButton;
    /**
     * Holds only the newest timer made by the get-code button; stays null until a valid number is
     * submitted, and onDestroy cancels it.
     */
    private CountDownTextTimer countDownTimer;
    private TextWatcher inputWatcher;
    /**
     * Read once from the intent in onCreate; decides whether a successful bind also updates the
     * cached user and runs the withdraw check.
     */
    private boolean startFromIncome;

    /**
     * 入口：绑定手机号码
     */
    public static void start(Context context, boolean startFromIncome) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("startFromIncome", startFromIncome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initTitleBar("绑定手机号码");
        // Defaults to false when the screen is started without the extra.
        startFromIncome = getIntent().getBooleanExtra("startFromIncome", false);
        // Views must be looked up before setListeners runs, because it dereferences every field
        // set here.
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any valid code request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        etPhone = findViewById(R.id.et_phone);
        etSmsCode = findViewById(R.id.et_smscode);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        bindRequestButton = findViewById(R.id.btn_binder_request);
    }

    private void initData() {

    }

    private void setListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = etPhone.getText().toString().trim();
                Number isNumber = null;
                try {
                    // Reads an integer from the start of the text and throws on text with no
                    // leading digit, such as an empty field, which leaves isNumber null.
                    isNumber = NumberFormat.getIntegerInstance().parse(phoneNum);
                } catch (Exception e) {
                    Log.e("bind phone", e.getMessage(), e);
                }
                // Accepts only text that parsed, is non-zero as an int and is exactly 11
                // characters after trimming; e.g. "12345678901" passes, while "1234567890" (10
                // characters) or "" toasts and returns before any timer or request starts.
                if (isNumber == null || isNumber.intValue() == 0 || phoneNum.length() != 11) {
                    Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                //倒计时
                countDownTimer = new CountDownTextTimer(getCodeButton, 60000L, 1000L);
                // The countdown starts before the request is sent, so it runs whether the send
                // succeeds or fails.
                countDownTimer.start();

                //发送请求
                CodeModel.get()
                        .sendCode(phoneNum, 4)
                        .compose(bindToLifecycle())
                        .subscribe(new SingleObserver<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                // The success string is shown as-is in a toast.
                                showCodeSent(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }

                            private void showCodeSent(String s) {
                                toast(s);
                            }
                        });
            }
        });

        bindRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until one of the two callbacks dismisses it.
                getDialogManager().showProgressDialog(BinderPhoneActivity.this, "正在绑定请稍后...");
                // Sends the untrimmed field texts. flatMap then drops the bind result and
                // re-fetches the user, so onSuccess gets the refreshed UserInfo and a failure at
                // either step reaches onError. The destroy binding sits before flatMap, so it
                // wraps only the bind call.
                AuthModel.get().bindPhone(etPhone.getText().toString(), etSmsCode.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .flatMap(s -> refreshUserInfo(s))
                        .subscribe(new SingleObserver<UserInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                onBindSuccess(userInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                toast(e.getMessage());
                            }

                            private void onBindSuccess(UserInfo userInfo) {
                                getDialogManager().dismissDialog();
                                toast("绑定成功");
                                // Outside the income flow, success only toasts and closes.
                                if (startFromIncome) {
                                    //将用户的绑定状态更新
                                    UserModel.get().getCacheLoginUserInfo().setBindPhone(true);
                                    MyIncomeActivity.checkWithdrawEligible(BinderPhoneActivity.this);
                                }
                                finish();
                            }
                        });
            }

            // The bind result s is unused; the next step is simply the current-user refresh.
            private SingleSource<UserInfo> refreshUserInfo(String s) throws Exception {
                return UserModel.get().updateCurrentUserInfo();
            }
        });

        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit in either field and swaps which button is visible.
            // bindRequestButton, the one with the request listener, appears only when both fields
            // are non-empty, so a request cannot start with an empty field. The check uses raw
            // text, so a field of spaces counts as filled.
            @Override
            public void afterTextChanged(Editable s) {
                //当手机号码与验证码都符合要求时，显示绑定按钮
                if (etPhone.getText() != null && etPhone.getText().length() > 0 && etSmsCode.getText() != null && etSmsCode.getText().length() > 0) {
                    bindButton.setVisibility(View.GONE);
                    bindRequestButton.setVisibility(View.VISIBLE);
                } else {
                    bindButton.setVisibility(View.VISIBLE);
                    bindRequestButton.setVisibility(View.GONE);
                }
            }
        };
        // One watcher serves both fields because its check reads both, whichever field changed.
        etPhone.addTextChangedListener(inputWatcher);
        etSmsCode.addTextChangedListener(inputWatcher);
    }
}
