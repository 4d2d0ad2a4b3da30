/*
 * Binds one of the user's own backgrounds. It works like ItemBgBinding for variable 12, but shows
 * the renewal price instead of the shop price.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

/** Binding of item_my_bg (one's own background, with its renewal price): shows the BgInfo of variable 12. */
public class ItemMyBgBinding extends DecorationItemBinding {

    public ItemMyBgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 12) return false;
        BgInfo info = (BgInfo) variable;
        // info must not be null, because its getters are called directly. The row shows
        // getRenewPrice where the shop row shows getPrice.
        ViewAdapter.setNomalUrl(ivPic, info.getPic());
        show(info.getName(), info.getRenewPrice(), info.getDays());
        return true;
    }
}
