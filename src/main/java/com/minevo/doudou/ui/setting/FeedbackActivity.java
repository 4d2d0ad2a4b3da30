/*
 * Screen where the user writes feedback plus a contact and submits both from a text action in the
 * title bar. onCreate sets the layout and title and binds the views before it installs the submit
 * action, whose click handler reads those views. If either field is empty, the handler shows a
 * snackbar hint. Otherwise it sends HomeModel.commitFeedback, bound to the activity lifecycle, and
 * passes the outcome to either showError or onSubmitSuccess.
 */
package com.minevo.doudou.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.xchat_android_library.utils.KeyboardUtils;
import com.minevo.xchat_android_core.home.HomeModel;

public class FeedbackActivity extends BaseActivity {
    private EditText contentInput;
    private EditText contactInput;
    private TitleBar titleBar;
    private LinearLayout feedbackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        bindViews();
        initData();
        initSubmitAction();
    }

    private void initSubmitAction() {
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @SuppressLint("CheckResult")
            @Override
            public void performAction(View view) {
                // Both fields are required, but only length zero is rejected, so input made only
                // of spaces still counts as filled.
                if (contentInput.getText().toString().length() == 0
                        || contactInput.getText().toString().length() == 0) {
                    // The keyboard is hidden from both inputs before the snackbar hint is shown on
                    // the feedback layout.
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, contentInput);
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, contactInput);
                    Snackbar.make(feedbackLayout, R.string.text_feed_back_tips, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // bindToLifecycle ties the request to this activity, so the callback is dropped
                // once the activity goes away.
                HomeModel.get().commitFeedback(contentInput.getText().toString(), contactInput.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribe((s, throwable) -> {
                            if (throwable != null) {
                                showError(throwable.getMessage());
                            } else {
                                onSubmitSuccess();
                            }
                        });
            }
        });
    }

    private void initData() {

    }

    private void bindViews() {
        contentInput = findViewById(R.id.edt_content);
        contactInput = findViewById(R.id.edt_contact);
        titleBar = findViewById(R.id.title_bar);
        feedbackLayout = findViewById(R.id.feedback_layout);
    }

    public void onSubmitSuccess() {
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    public void showError(String error) {
        toast(error);
    }
}
