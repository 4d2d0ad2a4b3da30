/*
 * Shows a gift notice in a transparent, full-width strip pinned to the very top of the screen,
 * using its own layout and binding. It dismisses itself once the gift's stay time has passed.
 * onCreate rebuilds the whole window setup instead of calling the parent's. As a result, the
 * parent's binding and room-entry click are never set up here.
 */
package com.minevo.doudou.ui.widget.gift;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.LevelOneGiftBinding;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LevelOneGiftDialog extends AllServiceGiftDialog {

    private LevelOneGiftBinding binding;

    public LevelOneGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        super(context, data);
        this.level = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0;
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            // A zero offset places the strip flush against the top, unlike the parent's 62dp.
            lp.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
        }
        if(giftData != null){
            // timer emits a single value after the stay time in whole seconds; the long cast drops
            // any fractional part, so 2.5 becomes 2 seconds.
            Observable.timer((long) giftData.getNotifyStaySecond(), TimeUnit.SECONDS).subscribe(this::onTimeout);
            binding.setData(giftData);
        }
    }

    /**
     * Declared with a Long parameter and throws Exception to match RxJava's Consumer.accept, so it
     * can be passed as a method reference; the emitted value is ignored.
     */
    private void onTimeout(Long t) throws Exception {
        dismiss();
    }
}
