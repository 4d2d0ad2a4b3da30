/*
 * Bottom sheet where a user picks a mic countdown length and asks AvRoomModel to start it.
 * Confirming with a preset radio button starts a 60, 180 or 300 second countdown. The custom
 * option opens CustomTimeDialog and closes this one instead. The dialog closes itself when the
 * request succeeds and shows the error message as a toast when it fails. The pending request is
 * disposed when the dialog is detached.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * 倒计时上麦
 */
public class RoomClockDialog extends BottomSheetDialog {
    
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    //上麦倒计时
    private Disposable countdownDisposable;

    public RoomClockDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_clock);
        // Wires radioGroup and both click handlers through RoomClockDialog_ViewBinding. It must
        // follow setContentView so the views exist.
        ButterKnife.bind(this, this);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // A peek height of -1 is BottomSheetBehavior's automatic peek height.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        // Makes the window full screen with a transparent background and no dimming behind it, so
        // only the sheet's own layout is visible.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // With no radio button checked nothing happens and the dialog stays open.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_time_1:
                        startCountdown2(60);
                        break;
                    case R.id.rb_time_3:
                        startCountdown2(180);
                        break;
                    case R.id.rb_time_5:
                        startCountdown2(300);
                        break;
                    case R.id.rb_time_x:
                        new CustomTimeDialog(getContext()).show();
                        dismiss();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The statistic is logged on every confirm, even when the request then fails. The subscription
     * is kept only so onDetachedFromWindow can dispose it; a second confirm overwrites the
     * reference.
     */
    private void startCountdown2(int seconds) {
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        countdownDisposable = AvRoomModel.get().startCountdown(seconds).subscribe(message -> {
            onCountdownStarted(message);
        }, throwable -> onCountdownError(throwable));
    }

    private void onCountdownStarted(String message) throws Exception {
        dismiss();
    }

    private static void onCountdownError(Throwable throwable) throws Exception {
        // The toast text is the error's message as is.
        ToastUtils.showToast(throwable.getMessage());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //注销
        if (countdownDisposable != null){
            // Disposing here keeps onCountdownStarted and onCountdownError from running after the
            // dialog has left the window.
            countdownDisposable.dispose();
        }
    }
}
