/*
 * Gives the decoration list cells a shared picture, name and price. Subclasses pass their root
 * here and call show to fill the name and the price line.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Base of the decoration cells (item_bg, item_my_bg, item_car_shop, item_head_wear, item_my_head_wear). */
public abstract class DecorationItemBinding extends PlainBinding {
    public final ImageView ivPic;
    public final TextView tvName;
    public final TextView tvPrice;

    /**
     * Protected so only subclass cells build it; each subclass layout must contain these three
     * ids.
     */
    protected DecorationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.iv_pic, R.id.tv_name, R.id.tv_price);
        ivPic = (ImageView) views[1];
        tvName = (TextView) views[2];
        tvPrice = (TextView) views[3];
    }

    /** The price line reads e.g. "100金币/7天". */
    protected void show(String name, int price, int days) {
        tvName.setText(name);
        // The numbers are joined as they are, with no formatting: price 0 and days 30 give
        // "0金币/30天".
        tvPrice.setText(price + "金币/" + days + "天");
    }
}
