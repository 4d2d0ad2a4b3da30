/*
 * Binds each ChargeBean into a recharge list row: convert hands every row to bindItem, which first
 * paints the default text colours and rounded background and then overrides them with white text
 * and a gradient background when the bean is marked selected. The defaults are set again on every
 * bind because recycled rows would otherwise keep the selected look of an earlier item.
 */
package com.minevo.doudou.ui.pay.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;

/**
 * 充值列表的Adapter
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    private Context context;

    public ChargeAdapter(Context context) {
        super(R.layout.list_item_charge);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean chargeBean) {
        bindItem(helper, chargeBean);
    }

    /**
     * Returns early for a null item, so the row keeps whatever a previous bind left in it.
     */
    protected void bindItem(BaseViewHolder helper, ChargeBean item){
        if (item == null) {
            return;
        }
        helper.setTextColor(R.id.item_charge_gold,context.getResources().getColor(R.color.color_FFFF9510))
                .setTextColor(R.id.tv_seed,context.getResources().getColor(R.color.color_333333))
                .setTextColor(R.id.item_charge_money,context.getResources().getColor(R.color.color_333333))
                .setBackgroundRes(R.id.ll_item_bg,R.drawable.bg_charge_corner_10);
        // The gold label shows prodName with every occurrence of 金币 removed, so "60金币" becomes
        // "60". The money label gets a yuan sign prefix. setGone takes a visible flag, so the
        // warning view is shown only when prodDesc is non-empty.
        helper.setText(R.id.item_charge_gold, item.prodName.replace("金币", ""))
                .setText(R.id.item_charge_money, "￥" + item.money)
                .setText(R.id.item_charge_warning, item.prodDesc)
                .setGone(R.id.item_charge_warning, !TextUtils.isEmpty(item.prodDesc));
        if (item.isSelected){
            helper.setTextColor(R.id.item_charge_gold,context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.tv_seed,context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.item_charge_money,context.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.ll_item_bg,R.drawable.shap_bg_item_charge_gradient);
        }
    }
}
