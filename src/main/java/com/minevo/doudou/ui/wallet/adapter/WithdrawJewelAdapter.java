/*
 * Binds withdrawal options to the shared withdraw_item layout, one row per WithdrwaListInfo.
 * convert delegates to bindJewelItem. That method splits the product name into an amount and a
 * cost, then mirrors the item's isSelected flag onto the row container, the amount text and both
 * left icons.
 */
package com.minevo.doudou.ui.wallet.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {
    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    protected void bindJewelItem(BaseViewHolder helper, WithdrwaListInfo item) {
        if (item == null) {
            return;
        }
        try {
            // A name such as "100钻=￥10" splits into "100" and "10": the amount text shows "10" and
            // the cost text shows "消耗100钻". Without the separator, split[1] throws before either
            // text is set, and the catch shows the whole name in the amount text.
            String[] split = item.cashProdName.split("钻=￥");
            helper.setText(R.id.item_charge_gold, split[1]);
            helper.setText(R.id.item_charge_money, "消耗" + split[0] + "钻");
        } catch (Exception e) {
            helper.setText(R.id.item_charge_gold, item.cashProdName);
        }
        FrameLayout container = helper.itemView.findViewById(R.id.select_withdraw);
        container.setSelected(item.isSelected);
        TextView textView = helper.getView(R.id.item_charge_gold);
        textView.setSelected(item.isSelected);
        // The amount icon switches between white and black variants with the selection state.
        textView.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_rmb_white : R.drawable.ic_rmb_black, 0, 0, 0);

        TextView price = helper.getView(R.id.item_charge_money);
        // The cost icon likewise switches between selected and unselected drawables.
        price.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_withdraw_select : R.drawable.ic_withdraw_unselect, 0, 0, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        bindJewelItem(helper, item);
    }
}
