/*
 * Gets the current user into a room. loadCurrentRoom asks the service for the user's room and
 * enters it when it is valid; otherwise openRoom2 opens one. On error code 1500, openRoom2 calls
 * quitRoom, and quitRoom's success calls openRoom2 again. The view shows the wait dialog before
 * loadCurrentRoom, and handleRoomInfo and quitRoom's callbacks close it. Failures reach the user
 * as toasts.
 */
package com.minevo.doudou.room.presenter;

import com.minevo.doudou.room.view.RoomView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 首页房间 </p>
 *
 */
public class RoomPresenter extends MvpPresenter<RoomView> {

    public void loadCurrentRoom() {
        // The uid is sent as a string here, while openRoom2 passes the raw number.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new RequestCallback2() {
            @Override
            public void onSuccess(Object param) {
                handleRoomInfo((RoomInfo) param);
            }

            public void handleRoomInfo(RoomInfo roomInfo) {
                // The dialog is closed before branching, so openRoom2 runs without it; a null room
                // and an invalid room both go to openRoom2.
                mMvpView.dismissWaitDialog();
                if (roomInfo != null) {
                    if (roomInfo.isValid()) {
                        //开了房间去房间
                        mMvpView.enterRoom(roomInfo.getUid());
                    } else {
                        openRoom2();
                    }
                } else {
                    openRoom2();
                }
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * 直接开自己房间
     */
    private void openRoom2() {
        // Opens a room for the current user with the fixed arguments 3 and four empty strings.
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(), 3, "", "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomResult result) {
                        handleOpenResult(result);
                    }

                    public void handleOpenResult(RoomResult roomResult) {
                        // There are four outcomes. Success with data enters the room. Failure with
                        // code 1500 quits and retries. Any other failure shows the server's error.
                        // A null result, or a success without data, shows a generic toast.
                        if (roomResult != null && roomResult.isSuccess() && roomResult.getData() != null) {
                            mMvpView.enterRoom(roomResult.getData().getUid());
                        } else if (roomResult != null && !roomResult.isSuccess()) {
                            if (roomResult.getCode() == 1500) {
                                // Each 1500 answer starts another quit-then-open round; nothing
                                // here counts the rounds.
                                quitRoom();
                            } else {
                                ToastUtils.show(roomResult.getError());
                            }
                        } else {
                            ToastUtils.show("未知错误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
    }

    private void quitRoom() {
        // Shown before the request so that both callbacks can close it.
        mMvpView.showWaitDialog("请稍后...");
        AvRoomModel.get().quitRoomForOurService(new RequestCallback2() {
            @Override
            public void onSuccess(Object param) {
                // The success param is cast to String, but onQuitDone does not read it.
                onQuitDone((String) param);
            }

            public void onQuitDone(String uid) {
                //强制退出房间成功后，再次开房即可
                mMvpView.dismissWaitDialog();
                openRoom2();
            }

            @Override
            public void onFail(int code, String error) {
                mMvpView.dismissWaitDialog();
                ToastUtils.show(error);
            }
        });
    }
}
