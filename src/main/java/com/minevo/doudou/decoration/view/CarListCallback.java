/*
 * Callback for car lists; MyCarFragment asks shouldReload before fetching again, and implementers
 * may skip onUsingCarChanged since it defaults to doing nothing.
 */
package com.minevo.doudou.decoration.view;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.base.MvpView;

/**
 * 座驾列表相关回调
 */
public interface CarListCallback extends MvpView {
    /**
     * 选中车回调
     */
    void onCarChosen(CarInfo carInfo);

    /**
     * 正在使用的座驾信息变更
     */
    default void onUsingCarChanged(CarInfo usingCar) {
    }

    void onMessage(String str);

    /**
     * Checked each time MyCarFragment becomes visible; true starts a new fetch of the user's cars.
     */
    boolean shouldReload();
}
