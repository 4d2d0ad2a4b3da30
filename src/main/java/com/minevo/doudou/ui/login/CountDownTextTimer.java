/*
 * Drives a countdown on a resend TextView. Each tick makes it unclickable with a gray background
 * and shows the remaining whole seconds with the first two characters in red. On finish it
 * restores the "重新获取" label, clickability and the pink background. Callers construct it with a
 * duration and an interval, then call start().
 */
package com.minevo.doudou.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * @desc 获取验证码的时候的计时器
 */
public class CountDownTextTimer extends CountDownTimer {

    private TextView textView;

    public CountDownTextTimer(TextView resendButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = resendButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the remainder, so 59 500 ms left shows "59秒后重试".
        textView.setText(millisUntilFinished / 1000 + "秒后重试");
        textView.setBackgroundResource(R.drawable.shape_ccc_20dp);

        SpannableString spannableString=new SpannableString(textView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The red span covers indices 0 and 1, which are the seconds for counts 10 to 59; for a
        // one-digit count such as 9 it covers "9秒".
        spannableString.setSpan(colorSpan,0,2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
    }
}
