/*
 * Binds one shop headwear row. setVariable takes a HeadWearInfo as variable 22, loads its picture
 * through ViewAdapter, and passes its name, price and days to the inherited show.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/** Binding of item_head_wear (a headwear of the shop): shows the HeadWearInfo of variable 22. */
public class ItemHeadWearBinding extends DecorationItemBinding {

    public ItemHeadWearBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 22) return false;
        HeadWearInfo info = (HeadWearInfo) variable;
        // headWearUrl gets the whole info, not a URL. A null info is not allowed, because getters
        // are also called on it below.
        ViewAdapter.headWearUrl(ivPic, info);
        show(info.getName(), info.getPrice(), info.getDays());
        return true;
    }
}
