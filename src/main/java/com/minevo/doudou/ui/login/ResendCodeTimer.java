/*
 * Counts down on a TextView used as a resend button: each tick disables it and shows the remaining
 * whole seconds with the first two characters in red, and when time runs out it shows "重新获取" and
 * enables it again.
 */
package com.minevo.doudou.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ResendCodeTimer extends CountDownTimer {

    private TextView countdownView;

    public ResendCodeTimer(TextView countdownView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdownView = countdownView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countdownView.setEnabled(false);
        // Integer division drops the remainder, so 59400 ms shows "59秒后重试".
        countdownView.setText(millisUntilFinished/1000 + "秒后重试");
        SpannableString spannableString = new SpannableString(countdownView.getText().toString());

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 0 and 1 red, which for "59秒后重试" are the two digits.
        spannableString.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        countdownView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        countdownView.setText("重新获取");
        countdownView.setEnabled(true);
    }
}
