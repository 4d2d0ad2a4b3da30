/*
 * Shows a gift notice as a transparent, full-width strip near the top of the screen, bound through
 * data binding to the DataBean given at construction. onCreate inflates and binds the layout, then
 * sets up the window so it does not dim the screen or take focus. Tapping the strip's enter-room
 * view opens that gift's room. The level subclasses replace onCreate and share the giftData and
 * level fields.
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
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.databinding.AllServiceGiftBinding;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * 礼物显示的dialog
 *
 */
public class AllServiceGiftDialog extends BaseGiftDialog {

    private AllServiceGiftBinding binding;
    /**
     * Protected so subclasses can set it; starts at 1, and LevelOneGiftDialog assigns 1 again.
     */
    protected int level = 1;
    protected AllServiceGiftProtocol.DataBean giftData;

    public AllServiceGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AllServiceGiftDialog(Context context, int themeResId, AllServiceGiftProtocol.DataBean data) {
        super(context, themeResId);
        this.giftData = data;
    }

    /**
     * Passes theme id 0, which leaves the choice of theme to AppCompatDialog's own default
     * resolution.
     */
    public AllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean data) {
        this(context, 0);
        this.giftData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service, null);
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
            // With TOP gravity, y is an offset down from the top edge: here 62dp converted to
            // pixels.
            lp.y = DensityUtil.dip2px(getContext(), 62);
            // NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it, and
            // NOT_FOCUSABLE leaves focus with those windows.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
        }
        // Without data the layout stays unbound and gets no click listener, so enterRoom never
        // reads a null giftData.
        if(giftData != null){
            binding.enterRoomView.setOnClickListener(this::enterRoom);
            binding.setData(giftData);
        }
    }

    private void enterRoom(View view) {
        AVRoomActivity.start(getContext(), giftData.getRoomUid());
    }
}
