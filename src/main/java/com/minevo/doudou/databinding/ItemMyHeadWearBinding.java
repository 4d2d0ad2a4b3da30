/*
 * Binds one of the user's own headwears. It works like ItemHeadWearBinding for variable 22, but
 * shows the renewal price instead of the shop price.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/** Binding of item_my_head_wear (one's own headwear, with its renewal price): shows the HeadWearInfo of variable 22. */
public class ItemMyHeadWearBinding extends DecorationItemBinding {

    public ItemMyHeadWearBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 22) return false;
        HeadWearInfo info = (HeadWearInfo) variable;
        // info must not be null, because it is also used directly below. The row shows
        // getRenewPrice where the shop row shows getPrice.
        ViewAdapter.headWearUrl(ivPic, info);
        show(info.getName(), info.getRenewPrice(), info.getDays());
        return true;
    }
}
