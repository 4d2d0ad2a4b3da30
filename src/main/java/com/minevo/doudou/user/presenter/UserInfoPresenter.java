/*
 * Drives a user-profile screen. It loads the target user's info, praise state, works counts and
 * room data, and lets the current user praise or unpraise that user. loadUserInfo is the entry
 * point for room data: only after a non-null UserInfo arrives does it start loadUserRoom and
 * loadRoomInfo, and loadRoomInfo begins listening for chat-room events as soon as it is
 * subscribed. Results are cached in userRoom, roomInfo and praised and are read back through the
 * getters. Every request here is bound to the presenter's DESTROY event.
 */
package com.minevo.doudou.user.presenter;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.user.view.UserInfoView;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_core.friendscircle.bean.WorksTotalInfo;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public class UserInfoPresenter extends BaseMvpPresenter<UserInfoView> {

    /**
     * Holds the last UserInfo received in loadUserInfo. It is read back in the same callback to
     * decide whether a car effect is shown as the avatar.
     */
    private UserInfo userInfo;

    /**
     * Holds the room the target user is in, as returned by getUserRoom. It is null for one's own
     * profile, after an error, or after a null result.
     */
    private RoomInfo userRoom;

    /**
     * Holds the room fetched by loadRoomInfo for the target uid. Once it is set, a later result
     * replaces it only if it has the same room id, so the first room kept is never swapped for a
     * different one.
     */
    private RoomInfo roomInfo;

    /**
     * Records whether the current user has praised the target. It is false until loadPraiseState
     * or praise2 succeeds, and loadPraiseState sets it back to false when it fails.
     */
    private boolean praised = false;

    public void loadUserInfo(long targetUid){
        UserModel.get()
                .getUserInfo(targetUid, true)
                .compose(this.<UserInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        applyUserInfo(userInfo);
                    }

                    // The profile is stored and shown first. The car effect then replaces the
                    // avatar only when the user has a car in use with status 3 and a non-empty
                    // effect string; for example, a car in use with status 3 but an empty effect
                    // leaves the avatar unchanged.
                    private void applyUserInfo(UserInfo userInfo) {
                        UserInfoPresenter.this.userInfo = userInfo;
                        getMvpView().showUserInfo(userInfo);
                        if (UserInfoPresenter.this.userInfo != null && UserInfoPresenter.this.userInfo.getCarInfo()!=null && UserInfoPresenter.this.userInfo.getCarInfo().isUsing()) {
                            if (UserInfoPresenter.this.userInfo.getCarInfo().getStatus() == 3 && !TextUtils.isEmpty(UserInfoPresenter.this.userInfo.getCarInfo().getEffect())) {
                                getMvpView().showAvatar(UserInfoPresenter.this.userInfo.getCarInfo().getEffect());
                            }
                        }
                        // The room lookups are chained here so they start only once a profile has
                        // arrived. Both use the targetUid captured by loadUserInfo.
                        if (userInfo != null) {
                            loadUserRoom(targetUid);
                            loadRoomInfo(targetUid);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the message is only shown as a toast. The userInfo field
                        // keeps its previous value and no room lookups start.
                        ToastUtils.show(t.getMessage());
                    }


                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    public void loadPraiseState(long targetUid){
        // For one's own uid no praise request is sent. The view gets showLoading instead, and
        // praised is left unchanged.
        if (AuthModel.get().getCurrentUid() == targetUid) {
            getMvpView().showLoading();
        } else {
            PraiseModel.get()
                    .isPraised(AuthModel.get().getCurrentUid(),targetUid)
                    .compose(this.<Boolean>bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean praise) {
                            applyPraised(praise);
                        }

                        private void applyPraised(Boolean praise) {
                            // The field and the view are updated together, so isPraised2 returns
                            // what setFollowed displayed.
                            praised = praise;
                            getMvpView().setFollowed(praise);
                        }

                        @Override
                        public void onError(Throwable t) {
                            praised = false;
                            if (getMvpView() != null) {
                                getMvpView().setFollowed(false);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    public void loadWorksTotal(long targetUid) {
        // Sends the current uid and login ticket, read at call time, along with the target uid.
        FCModel.get()
                .getWorksTotalInfo(
                        AuthModel.get().getCurrentUid(),
                        AuthModel.get().getTicket(),
                        targetUid
                )
                .compose(this.<WorksTotalInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<WorksTotalInfo>() {
                    @Override
                    public void onSuccess(WorksTotalInfo worksTotalInfo) {
                        showWorksTotal(worksTotalInfo);
                    }

                    private void showWorksTotal(WorksTotalInfo worksTotalInfo) {
                        // A null info is shown as zero works and zero likes, the same as on the
                        // error path.
                        if (worksTotalInfo != null) {
                            getMvpView().showCounts(worksTotalInfo.getWorksCount(), worksTotalInfo.getLikeCount());
                        } else {
                            getMvpView().showCounts(0, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getMvpView() != null) {
                            getMvpView().showCounts(0, 0);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void loadUserRoom(long targetUid) {
        // For one's own uid no room request is sent: userRoom is cleared and loading is hidden
        // straight away.
        if (AuthModel.get().getCurrentUid() == targetUid) {
            userRoom = null;
            getMvpView().hideLoading();
        } else {
            AvRoomModel.get().getUserRoom(targetUid)
                    .compose(this.<RoomResult>bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomResult>() {
                        @Override
                        public void onSuccess(RoomResult roomResult) {
                            applyRoomResult(roomResult);
                        }

                        private void applyRoomResult(RoomResult roomResult) {
                            if (roomResult != null) {
                                userRoom = roomResult.getData();
                                // showOffline runs only for a successful result whose room has a
                                // uid above 0. userRoom is set from getData even when isSuccess is
                                // false, so getUserRoom can return a room that did not lead to
                                // showOffline.
                                if (roomResult.isSuccess() && roomResult.getData() != null && roomResult.getData().getUid() > 0) {
                                    getMvpView().showOffline();
                                } else {
                                    getMvpView().hideLoading();
                                }
                            } else {
                                userRoom = null;
                                getMvpView().hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failure clears the cached room, so getUserRoom returns null
                            // afterwards.
                            userRoom = null;
                            if (getMvpView() != null) {
                                getMvpView().hideLoading();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    private void loadRoomInfo(long targetUid) {
        // The room is requested by the target uid converted to a String; for example, 12345
        // becomes "12345".
        AvRoomModel.get()
                .requestRoomInfo(String.valueOf(targetUid))
                .compose(this.<RoomInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<RoomInfo>() {

                    @Override
                    public void onSuccess(RoomInfo data) {
                        applyRoomInfo(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Room events are subscribed before any result arrives. Each call to
                        // loadRoomInfo, and so each loadUserInfo that gets a non-null user, adds
                        // one more event subscription that lasts until DESTROY.
                        listenRoomEvents();
                    }

                    private void applyRoomInfo(RoomInfo roomInfo) {
                        if (roomInfo == null) {
                            getMvpView().onRefreshDone();
                        } else {
                            // A cached room is replaced only by a room with the same roomId, while
                            // an empty cache accepts any room.
                            if (UserInfoPresenter.this.roomInfo != null) {
                                if (UserInfoPresenter.this.roomInfo.getRoomId() == roomInfo.getRoomId()) {
                                    UserInfoPresenter.this.roomInfo = roomInfo;
                                }
                            } else if (UserInfoPresenter.this.roomInfo == null) {
                                UserInfoPresenter.this.roomInfo = roomInfo;
                            }
                            // The view callback depends only on the new result's isValid. A cached
                            // room with a different id does not change which callback runs.
                            if (roomInfo.isValid()) {
                                getMvpView().onLoadFailed();
                            } else {
                                getMvpView().onRefreshDone();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onRefreshDone();
                        }
                    }
                });
    }

    /**
     * Listens for chat-room events for as long as the presenter lives. Only event 2 with the
     * reason CHAT_ROOM_INVALID leads to onRefreshDone; any other event, a kick-out with a null
     * reason, an error or completion has no effect.
     */
    private void listenRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new FlowableSubscriber<RoomEvent>() {
                    @Override
                    public void onSubscribe(Subscription s) {

                    }

                    @Override
                    public void onNext(RoomEvent roomEvent) {
                        applyRoomEvent(roomEvent);
                    }

                    private void applyRoomEvent(RoomEvent roomEvent) {
                        if (roomEvent == null) {
                            return;
                        }
                        boolean invalid = false;
                        int event = roomEvent.getEvent();
                        // 2: kicked out of the chat room
                        if (event == 2) {
                            ChatRoomKickOutEvent chatRoomKickOutEvent = roomEvent.getReason();

                            if (chatRoomKickOutEvent != null) {
                                if (chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                    invalid = true;
                                }
                            }
                        }

                        if (invalid) {
                            getMvpView().onRefreshDone();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets or clears the current user's praise for the target, depending on praise.
     * LoadingTransformer is applied before the DESTROY binding.
     */
    public void praise2(long targetUid, final boolean praise) {
        PraiseModel.get()
                .praise(targetUid, praise)
                .compose(new LoadingTransformer<>(true))
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        applyPraiseResult(s);
                    }


                    private void applyPraiseResult( String s) {
                        // The new state comes from the requested praise flag, not from the
                        // returned string. On error, praised keeps its old value and only a toast
                        // is shown.
                        praised = praise;
                        getMvpView().setLiked(praised);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.show(t.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Returns null until loadUserRoom has finished, and always null when the profile is one's own.
     */
    public RoomInfo getUserRoom() {
        return userRoom;
    }

    /**
     * Returns null until loadRoomInfo delivers a non-null room.
     */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isPraised2() {
        return praised;
    }
}
