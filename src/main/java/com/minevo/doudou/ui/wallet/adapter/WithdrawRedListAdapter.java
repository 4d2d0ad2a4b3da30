/*
 * Binds red-packet withdrawal options to the same withdraw_item layout as the jewel list. convert
 * delegates to bindRedListItem, which shows only getPacketNum, hides the cost text and reflects
 * isSelected on the container, the amount text and its left icon.
 */
package com.minevo.doudou.ui.wallet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {
    public WithdrawRedListAdapter() {
        super(R.layout.withdraw_item);
    }

    protected void bindRedListItem(BaseViewHolder helper, WithdrawRedListInfo item) {
        if (item == null) {
            return;
        }
        // Appending "" turns the number into a String, so the text overload of setText is used
        // instead of the resource-id one.
        helper.setText(R.id.item_charge_gold, item.getPacketNum() + "");
        // GONE also frees the cost line's space in the row.
        helper.getView(R.id.item_charge_money).setVisibility(View.GONE);
        FrameLayout container = helper.itemView.findViewById(R.id.select_withdraw);
        container.setSelected(item.isSelected);
        TextView textView = helper.getView(R.id.item_charge_gold);
        textView.setSelected(item.isSelected);
        textView.setCompoundDrawablesWithIntrinsicBounds(item.isSelected ? R.drawable.ic_rmb_white : R.drawable.ic_rmb_black, 0, 0, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRedListInfo item) {
        bindRedListItem(helper, item);
    }
}
