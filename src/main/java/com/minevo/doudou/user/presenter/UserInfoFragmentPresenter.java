/*
 * Loads three separate lists for a user's profile page (gift wall, cars and magic wall), each from
 * its own core model, and passes each result to the UserGiftWallView. Each load method subscribes
 * once to a Single composed with bindUntilEvent(PresenterEvent.DESTROY), which ties the request to
 * the presenter's lifetime. On failure the view receives null in place of a list, so every show
 * method on the view has to accept null as well as a list. The methods share no state and can be
 * called in any order.
 */
package com.minevo.doudou.user.presenter;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.user.view.UserGiftWallView;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserInfoFragmentPresenter extends BaseMvpPresenter<UserGiftWallView>{
    public void loadGiftWall(long targetUid) {
        // The gift wall request passes the target uid and the fixed argument 2 to UserModel. The
        // view is called on the success path without first checking whether one is attached.
        UserModel.get()
                .requestUserGiftWall(targetUid, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                        showGiftWall(giftWallInfos);
                    }

                    private void showGiftWall(List<GiftWallInfo> giftWallInfos) {
                        getMvpView().showGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path first checks that a view is still attached, then reports
                        // the failure by passing null rather than an empty list.
                        if (getMvpView() != null) {
                            getMvpView().showGiftWall(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void loadCars(long targetUid) {
        // Only the car request goes through RxHelper.handleBeanData, before the DESTROY binding.
        // That step has to produce a List<CarInfo> stream for the observer below, and any error it
        // raises ends up in onError.
        CarModel.get().getUserCars(targetUid)
                .compose(RxHelper.<List<CarInfo>>handleBeanData())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<CarInfo>>() {
                    @Override
                    public void onSuccess(List<CarInfo> carInfos) {
                        showCars(carInfos);
                    }

                    private void showCars(List<CarInfo> carInfos) {
                        getMvpView().showCars(carInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showCars(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void loadMagicWall(long targetUid) {
        // The magic wall list comes straight from MagicModel. A failure is reported to the view
        // through showMagics(null), the same way as the other two lists.
        MagicModel.get().getTargetMagicWall(targetUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<MagicInfo>>() {
                    @Override
                    public void onSuccess(List<MagicInfo> magicInfos) {
                        showMagicWall(magicInfos);
                    }

                    private void showMagicWall(List<MagicInfo> magicInfos) {
                        getMvpView().showMagics(magicInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showMagics(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
