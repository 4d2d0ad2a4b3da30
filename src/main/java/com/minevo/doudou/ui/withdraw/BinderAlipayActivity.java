/*
 * Screen for binding a withdrawal account: the user enters an account number, a name and an SMS
 * code, and the bind request becomes reachable only when all three are filled. onCreate finds the
 * views, prefills them from the withdrawInfo extra sent by the withdraw screen, then wires
 * listeners, in that order because the later steps use the fields set by initViews. Requesting a
 * code starts a CountDownTextTimer on the button for 60 000 ms with 1000 ms ticks. A successful
 * bind posts RefreshInfo so the withdraw screen reloads, then closes this screen.
 */
package com.minevo.doudou.ui.withdraw;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.login.CountDownTextTimer;
import com.minevo.xchat_android_core.code.CodeModel;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BinderAlipayActivity extends BaseActivity {

    ///手机号码
    private EditText phoneEditText;
    //姓名
    private EditText nameEditText;
    //验证码
    private EditText smsCodeEditText;
    //获取验证码
    private Button getCodeButton;
    //绑定账号
    private Button bindButton;
    //绑定账号
    private Button bindRequestButton;
    //验证码发送提示
    private TextView tipTextView;

    private TextWatcher textWatcher;

    private CountDownTextTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar("绑定支付宝");
        initViews();
        // Prefill runs before the watcher is attached, so its setText calls do not switch the bind
        // buttons; they switch on the user's first edit.
        fillAccountInfo();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is only created once a code is requested, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initListeners() {

        // Clicks go to sendCode2 and bindAlipay through method references; bindButton gets no
        // listener here.
        getCodeButton.setOnClickListener(this::sendCode2);

        bindRequestButton.setOnClickListener(this::bindAlipay);

        // One watcher is shared by all three fields: bindButton shows while any field is empty,
        // and bindRequestButton, which carries the click handler, shows only once all three are
        // non-empty.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (phoneEditText.getText() != null && phoneEditText.getText().length() > 0 &&
                        nameEditText.getText() != null && nameEditText.getText().length() > 0 &&
                        smsCodeEditText.getText() != null && smsCodeEditText.getText().length() > 0) {
                    bindButton.setVisibility(View.GONE);
                    bindRequestButton.setVisibility(View.VISIBLE);
                } else {
                    bindButton.setVisibility(View.VISIBLE);
                    bindRequestButton.setVisibility(View.GONE);
                }
            }
        };
        phoneEditText.addTextChangedListener(textWatcher);
        nameEditText.addTextChangedListener(textWatcher);
        smsCodeEditText.addTextChangedListener(textWatcher);
    }

    private void sendCode2(View view) {
        countDownTimer = new CountDownTextTimer(getCodeButton, 60 * 1000L, 1000L);
        countDownTimer.start();

        // The code goes to the cached login user's phone, not to the number typed in
        // phoneEditText.
        String phone = UserModel.get().getCacheLoginUserInfo().getPhone();

        CodeModel.get().sendCode(phone, 5)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>(){
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String code) {
                        onCodeSent(code);
                    }

                    public void onCodeSent(String code) {
                        showCodeSentTip();
                    }
                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });

        tipTextView.setText("");
    }

    private void bindAlipay(View view) {
        // Errors are shown through doOnError. The empty error consumer in subscribe keeps RxJava
        // from also passing the same error to its global handler.
        WithdrawModel.get().binderAlipay(phoneEditText.getText().toString(), nameEditText.getText().toString(), smsCodeEditText.getText().toString())
                .doOnError(e -> {
                    showBindError(e);
                }).subscribe(binderAlipayResponse -> {
            handleBindResult(binderAlipayResponse);
        }, e -> {
        });
    }

    /**
     * Both helpers declare throws Exception so they fit the RxJava Consumer lambdas in bindAlipay.
     */
    private void showBindError(Throwable error) throws Exception {
        toast(error.getMessage());
    }

    private void handleBindResult(String binderAlipayResponse) throws Exception {
        onBindSuccess();
    }

    public void showCodeSentTip() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            try {
                // Masks the middle digits, so 13812345678 shows as 138****5678. A number shorter
                // than seven characters throws in substring, and the tip keeps its previous text.
                tipTextView.setText("  " + "短信验证码已发送至" + userInfo.getPhone().substring(0, 3) + "****" +
                        userInfo.getPhone().substring(7) + "\n请注意查收");
            } catch (Exception e) {

            }
        }
    }

    public void onBindSuccess() {
        toast("绑定成功");
        //更新提现页面数据
        EventBus.getDefault().post(new RefreshInfo());
        finish();

    }

    private void fillAccountInfo() {
        WithdrawInfo withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo = (RedPacketInfo) getIntent().getSerializableExtra("redPacketInfo");
        // Without the extra, all fields start empty.
        if (withdrawInfo == null) {
            return;
        }
        if (withdrawInfo.isNotBoundPhone) {
            //未绑定过手机
        } else {
            //判断是否已绑定过支付宝
            if (withdrawInfo.alipayAccount != null) {
                // The bound account goes into the phone field, and the cursor moves to its end.
                phoneEditText.setText(withdrawInfo.alipayAccount);
                phoneEditText.setSelection(withdrawInfo.alipayAccount.length());
            }
            nameEditText.setText(withdrawInfo.alipayAccountName);
        }
    }

    private void initViews() {
        phoneEditText = (EditText)findViewById(R.id.et_phone);
        nameEditText = (EditText)findViewById(R.id.et_name);
        smsCodeEditText = (EditText)findViewById(R.id.et_smscode);
        // Caps the SMS code at five characters.
        smsCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        getCodeButton = (Button)findViewById(R.id.btn_get_code);
        bindButton = (Button)findViewById(R.id.btn_binder);
        bindRequestButton = (Button)findViewById(R.id.btn_binder_request);
        tipTextView = (TextView)findViewById(R.id.tv_tip);
    }
}
