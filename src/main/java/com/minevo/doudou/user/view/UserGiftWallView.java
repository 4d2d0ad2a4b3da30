/*
 * Callbacks through which a presenter hands a user's gift wall, cars and magic items to the
 * screen, one list per method.
 */
package com.minevo.doudou.user.view;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

public interface UserGiftWallView extends MvpView {

    void showGiftWall(List<GiftWallInfo> giftWallInfoList);

    void showCars(List<CarInfo> carInfoList);

    void showMagics(List<MagicInfo> magicInfoList);

}
