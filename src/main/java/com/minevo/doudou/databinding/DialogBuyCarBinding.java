/*
 * Exposes the car purchase dialog's views. The car's picture and name come from a CarInfo, while
 * price, validity and the two buttons are public for the caller to fill and wire.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

/** Binding of dialog_buy_car: the car, its price and validity, confirm and cancel. */
public class DialogBuyCarBinding extends PlainBinding {
    private final ImageView carImage;
    private final TextView nameText;
    public final TextView priceText;
    public final TextView validityText;
    public final TextView confirmButton;
    public final TextView cancelButton;

    public DialogBuyCarBinding(DataBindingComponent bindingComponent, View root) {
        // Six ids map to views entries 1 to 6 in this order.
        super(bindingComponent, root, R.id.iv_car, R.id.tv_car_name, R.id.tv_price, R.id.tv_validity,
                R.id.tv_confirm, R.id.tv_cancel);
        carImage = (ImageView) views[1];
        nameText = (TextView) views[2];
        priceText = (TextView) views[3];
        validityText = (TextView) views[4];
        confirmButton = (TextView) views[5];
        cancelButton = (TextView) views[6];
    }

    /** Shows the car's picture and name. */
    public void setCarInfo(CarInfo carInfo) {
        // A null carInfo clears both views by passing null for the picture URL and the name.
        ViewAdapter.setNomalUrl(carImage, carInfo == null ? null : carInfo.getPic());
        nameText.setText(carInfo == null ? null : carInfo.getName());
    }
}
