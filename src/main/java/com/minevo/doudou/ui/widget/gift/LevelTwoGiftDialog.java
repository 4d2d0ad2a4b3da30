/*
 * Shows a gift notice as a transparent strip at the top of the screen, with an optional message
 * banner that scrolls from the right edge to beyond the left edge. When data is present, onCreate
 * sets up the window and wires the enter-room tap. It also starts a timer that dismisses the
 * dialog after the stay time, binds the data and registers a show listener. screenWidth is read
 * from the display in onCreate and used by onShowAnimate when the dialog appears.
 */
package com.minevo.doudou.ui.widget.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.databinding.LevelTwoGiftBinding;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class LevelTwoGiftDialog extends AllServiceGiftDialog {

    private LevelTwoGiftBinding binding;
    private float screenWidth;

    public LevelTwoGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        super(context, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        Point point = new Point();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0;
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
            window.getWindowManager().getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }
        if(giftData != null){
            binding.enterRoomView.setOnClickListener(this::enterRoom);
            // The long cast truncates the stay time to whole seconds for the timer, while the
            // banner animation below multiplies before casting.
            Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            binding.setData(giftData);
            // GONE collapses the enter-room view when roomUid is 0, since there is no room to
            // open.
            binding.enterRoomView.setVisibility(giftData.getRoomUid() == 0 ? View.GONE : View.VISIBLE);
            setOnShowListener(this::onShowAnimate);
        }
    }

    /**
     * Enters by roomUid, as the parent does.
     */
    private void enterRoom(View view) {
        AVRoomActivity.start(getContext(), giftData.getRoomUid());
    }

    /**
     * The parameter type and throws clause match RxJava's Consumer, so this can be passed as a
     * method reference.
     */
    private void onTimeout(Long t) throws Exception {
        dismiss();
    }

    private void onShowAnimate(DialogInterface dialog) {
        if(giftData.isSendMsg() && !Objects.equals(giftData.getMsg(), "")){
            binding.messageView.setX(screenWidth);
            // Multiplying by 1000 before the cast keeps fractional seconds: 2.5 s gives 2500 ms.
            // The banner moves left by the screen width plus its own width, so with widths of 1080
            // and 400 px it goes from x 1080 to x -400, just off screen.
            binding.messageView.animate().translationXBy(-(screenWidth + binding.messageView.getWidth())).setDuration((long) (giftData.getNotifyStaySecond() * 1000.0F)).setInterpolator(new LinearInterpolator()).start();
        }else{
            binding.messageView.setVisibility(View.GONE);
        }
    }
}
