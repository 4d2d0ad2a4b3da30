/*
 * Sends a decoration to another user as a gift, through one lazily created shared instance.
 * sendGift picks the service call from the type code (1 headwear, 2 car, 3 background) and needs
 * the matching info argument to be non-null. In every other case it returns a Single that fails
 * with "数据为空" (data is empty).
 */
package com.minevo.doudou.decoration.viewmodel;

import com.minevo.doudou.base.BaseViewModel;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class DecorationSender extends BaseViewModel {

    private static DecorationSender instance;

    /**
     * The second null check inside the lock stops a second instance from being created when two
     * threads pass the first check together.
     */
    public static DecorationSender getInstance() {
        if (instance == null) {
            synchronized (CarModel.class) {
                if (instance == null) {
                    instance = new DecorationSender();
                }
            }
        }
        return instance;
    }

    /**
     * Argument order differs by service: sendCar takes toUid first, while the headwear and
     * background calls take the item id first.
     */
    public Single<String> sendGift(int type, HeadWearInfo headWearInfo, CarInfo carInfo, BgInfo bgInfo, String toUid) {
        if (type == 2 && carInfo != null) {
            return CarModel.get().sendCar(toUid, carInfo.getCarId() + "").compose(new LoadingTransformer<>(true));
        } else if (type == 1 && headWearInfo != null) {
            return HeadwearModel.get().sendHeadWear(headWearInfo.getHeadwearId() + "", toUid)
                    .compose(new LoadingTransformer<>(true));
        } else if (type == 3 && bgInfo != null) {
            return BackgroundModel.get().sendBg(bgInfo.getId() + "", toUid)
                    .compose(new LoadingTransformer<>(true));
        }
        // An unknown type, or a null info for the given type, ends up here and reaches the
        // subscriber as an error rather than as an exception thrown now.
        return Single.create((SingleOnSubscribe<String>) DecorationSender::emitEmptyError);
    }

    private static void emitEmptyError(SingleEmitter emitter) throws Exception {
        emitter.onError(new Throwable("数据为空"));
    }
}
