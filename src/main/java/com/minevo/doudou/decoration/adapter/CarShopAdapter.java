/*
 * Car store grid built on DecorationAdapter. Cars match by getCarId, and a bought car gets status
 * 3, unlike the status 1 used for backgrounds and headwear.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * The car store: buying marks a car usable (status 3).
 */
public class CarShopAdapter extends DecorationAdapter<CarInfo> {

    public CarShopAdapter(int layoutResId, int variableId) {
        // Passing true registers the picture as the child click view.
        super(layoutResId, variableId, true);
    }

    @Override
    boolean same(CarInfo a, CarInfo b) {
        return a.getCarId() == b.getCarId();
    }

    @Override
    void markOwned(CarInfo item) {
        item.setStatus(3);
    }
}
