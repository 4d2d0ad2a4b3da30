/*
 * Asks for a countdown length in minutes and checks that it lies between 1 and 60. It then starts
 * the countdown through AvRoomModel, given in seconds. The dialog closes only when that call
 * succeeds; otherwise the error is toasted.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 自定义麦位倒计时：1 到 60 分钟，开始成功才关闭。
 */
public class CustomTimeDialog extends AlertDialog {
    private final EditText minutes;
    private Disposable countdown;

    public CustomTimeDialog(Context context) {
        super(context);
        minutes = new EditText(context);
        minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutes.setHint("请输入1-60分钟");
        setTitle("自定义倒计时");
        setView(minutes);
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> dismiss());
        // The real handler is set on the button in onStart, once the button exists. A tap then
        // runs startCountdown instead of closing the dialog straight away.
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> startCountdown());
    }

    private void startCountdown() {
        String text = minutes.getText().toString();
        // More than two digits is treated as 0 and rejected, which also keeps parseInt from
        // overflowing. For example, "45" passes and starts 2700 seconds.
        int value = text.isEmpty() || text.length() > 2 ? 0 : Integer.parseInt(text);
        if (value < 1 || value > 60) {
            ToastUtils.show("请输入1-60分钟");
            return;
        }
        countdown = AvRoomModel.get().startCountdown(value * 60)
                .subscribe(message -> dismiss(), e -> ToastUtils.show(e.getMessage()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdown != null) countdown.dispose();
    }
}
