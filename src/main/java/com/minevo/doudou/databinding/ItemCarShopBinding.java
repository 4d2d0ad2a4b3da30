/*
 * Binds one shop car row. setVariable takes a CarInfo as variable 11, loads its picture into the
 * inherited ivPic, and passes its name, price and days to the inherited show.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

/** Binding of item_car_shop (a car of the shop): shows the CarInfo of variable 11. */
public class ItemCarShopBinding extends DecorationItemBinding {

    public ItemCarShopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 11) return false;
        // A null info is not allowed, because its getters are called directly. Any other variable
        // id returns false above.
        CarInfo info = (CarInfo) variable;
        ViewAdapter.setNomalUrl(ivPic, info.getPic());
        show(info.getName(), info.getPrice(), info.getDays());
        return true;
    }
}
