/*
 * Shows a full-screen gift notice whose background, close, give and go-to images come from URLs in
 * the DataBean, with an optional message banner that scrolls across the screen. onCreate sets up
 * the window and wires the close and go-to taps. It also starts a timer that dismisses the dialog
 * after the stay time, and registers onShowAnimate to start the banner scroll once the dialog is
 * shown. screenWidth is read from the display during onCreate and shared with onShowAnimate to
 * place and move the banner.
 */
package com.minevo.doudou.ui.widget.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.databinding.LevelThreeGiftBinding;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 三级全服礼物显示的Dialog
 *
 */
public class LevelThreeGiftDialog extends AllServiceGiftDialog {

    private LevelThreeGiftBinding binding;
    private float screenWidth;

    public LevelThreeGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        super(context, R.style.FullScreenDialog, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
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
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0;
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_fade);
            window.getWindowManager().getDefaultDisplay().getSize(point);
            // Stays 0 if the window is null; the banner then starts at x 0 and moves left by its
            // own width only.
            screenWidth = point.x;
        }
        if(giftData != null){
            binding.closeImage.setOnClickListener(this::onCloseClick);
            binding.gotoImage.setOnClickListener(this::enterRoom);
            Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            if(!TextUtils.isEmpty(giftData.getBaseImg())){
                // Each image URL is optional: an empty one leaves the layout's own image in place.
                // The two background loads also pass a bundled drawable to ImageLoader.
                ImageLoader.loadBackground(getContext(), giftData.getBaseImg(), R.drawable.all_service_gift_level_three_background, binding.baseImage);
            }
            if(!TextUtils.isEmpty(giftData.getCloseImg())){
                ImageLoader.loadImageNoAnimate(getContext(), giftData.getCloseImg(), binding.closeImage);
            }
            if(!TextUtils.isEmpty(giftData.getFloatImg())){
                ImageLoader.loadBackground(getContext(), giftData.getFloatImg(), R.drawable.all_service_gift_message_level_three_background, binding.messageView);
            }
            if(!TextUtils.isEmpty(giftData.getGiveImg())){
                ImageLoader.loadImageNoAnimate(getContext(), giftData.getGiveImg(), binding.giveImage);
            }
            if(!TextUtils.isEmpty(giftData.getGotoImg())){
                ImageLoader.loadImageNoAnimate(getContext(), giftData.getGotoImg(), binding.gotoImage);
            }
            binding.setData(giftData);
            // INVISIBLE keeps the go-to button's space in the layout when there is no room to open
            // (roomUid 0), so the other views do not shift.
            binding.gotoImage.setVisibility(giftData.getRoomUid() == 0 ? View.INVISIBLE : View.VISIBLE);
            setOnShowListener(this::onShowAnimate);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void enterRoom(View view) {
        AVRoomActivity.start(getContext(), giftData.getRoomUid());
    }

    private void onTimeout(Long t) throws Exception {
        dismiss();
    }

    private void onShowAnimate(DialogInterface dialog) {
        // The banner scrolls only when sending is flagged and a message is present; otherwise it
        // is removed from the layout entirely.
        if(giftData.isSendMsg() && !Objects.equals(giftData.getMsg(), "")){
            binding.messageView.setX(screenWidth);
            // The banner's left edge starts at the right screen edge and moves left by the screen
            // width plus the banner width, ending with its right edge at x 0; with widths of 1080
            // and 600 px it travels 1680 px. The long cast applies before the multiply, so the
            // seconds are truncated first: 2.5 s gives 2000 ms.
            binding.messageView.animate().translationXBy(-(screenWidth + binding.messageView.getWidth())).setDuration((long) giftData.getNotifyStaySecond() * 1000L).setInterpolator(new LinearInterpolator()).start();
        }else{
            binding.messageView.setVisibility(View.GONE);
        }
    }
}
