/*
 * Confirmation dialog for buying or renewing a car. It shows the car's price and validity along
 * with a confirm button whose colour, text and price source depend on isBuy. The constructor only
 * stores its arguments; all view setup happens in onCreate. Confirm forwards the car to the
 * caller's listener, while cancel just dismisses.
 */
package com.minevo.doudou.decoration.view.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.DialogBuyCarBinding;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public class BuyCarDialog extends AppCompatDialog {

    private CarInfo carInfo;
    private OnBuyListener listener;
    private DialogBuyCarBinding binding;
    /**
     * true selects purchase styling and the regular price; false selects renew styling and the
     * renew price.
     */
    private boolean isBuy;

    public BuyCarDialog(Context context, boolean isBuy,CarInfo carInfo, OnBuyListener l) {
        super(context);
        this.carInfo = carInfo;
        listener = l;
        this.isBuy = isBuy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_car, null);
        // The view was inflated with no parent, so getRootView returns itemView itself.
        setContentView(itemView.getRootView());
        binding = DataBindingUtil.bind(itemView);
        if (isBuy){
            binding.confirmButton.setBackgroundResource(R.color.pink_ff4362);
            binding.confirmButton.setText("确认购买");
            if (carInfo!=null){
                binding.priceText.setText(""+carInfo.getPrice());
            }
        }else {
            binding.confirmButton.setBackgroundResource(R.drawable.bg_car_dialog_renew);
            binding.confirmButton.setText("确定续费");
            if (carInfo!=null){
                binding.priceText.setText(""+carInfo.getRenewPrice());
            }
        }
        // The window fills the screen with a transparent background, so only what the inflated
        // layout draws is visible.
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        if (carInfo!=null) {
            binding.setCarInfo(carInfo);
            binding.validityText.setText("有效期:"+carInfo.getDays() + "天");
            // Status 1 hides the confirm button in both modes, leaving only cancel.
            if (carInfo.getStatus()==1){
                binding.confirmButton.setVisibility(View.GONE);
            }
        }
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when either the listener or the car is null. The dialog stays
                // open after confirm, so closing it is left to the listener.
                if (listener != null && carInfo != null) {
                    listener.onClick(carInfo);
                }
            }
        });
        binding.cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    public interface OnBuyListener {
        void onClick(CarInfo carInfo);
    }
}
