/*
 * Handles the mic-seat side of a voice room: seat clicks, role-based seat menus, locking,
 * unlocking, opening and closing seats, moving users on and off seats, and resyncing seats after a
 * reconnect. It also sends room text, face and dragon messages, posts public-screen tips, rejoins
 * the audio channel and opens or closes KTV. Shared room state comes from the AvRoomDataManager
 * singleton: current room, seat queue map, dragons list and dragon flag. Requests go through
 * HomePartyModel, AvRoomModel, IMNetEaseManager and KtvModel. Results reach the AvRoomView2 view
 * only on some paths, and most view calls check first that a view is attached.
 */
package com.minevo.doudou.avroom.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.util.Entry;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.avroom.view.AvRoomView2;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.exception.AntiSpamHitException;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.room.model.HomePartyModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.widget.OperationItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * <p> 房间内麦序操作功能相关 </p>
 *
 */
public class HomePartyPresenter extends BaseMvpPresenter<AvRoomView2> {

    /**
     * True while no lock request is pending. lockMic clears it before sending and both callbacks
     * set it back, so a call made while a request is in flight is dropped, not queued.
     */
    private boolean lockInProgress = true;
    /**
     * Same gate as lockInProgress, used for unlockMic. It is cleared before the room check and
     * restored by the Rx callbacks.
     */
    private boolean unlockInProgress = true;

    /**
     * This presenter owns its own model instances. Seat requests go through homePartyModel, and
     * reportRoomIn uses avRoomModel.
     */
    private final HomePartyModel homePartyModel = new HomePartyModel();
    private final AvRoomModel avRoomModel = new AvRoomModel();

    /**
     * 点击麦位
     *
     * @param micPosition 麦序号
     * @param userInfo    麦上用户
     */
    public void onMicClick(int micPosition, ChatRoomMember userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // The leave-mode check runs first, so a click on position -1 in leave mode opens the
        // owner's info even for owners and admins. Otherwise owners and admins get the seat dialog
        // for that position, and everyone else tries to take the seat through dispatchUpMic with
        // all mode checks.
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        if (micPosition == -1 && roomInfo.isLeaveMode()) {
            //点击房主头像
            EventBus.get().post(new ShowUserInfoDialog(String.valueOf(roomInfo.getUid()), -1));
        } else if (AvRoomDataManager.get().isRoomOwner(currentUid)
                || AvRoomDataManager.get().isRoomAdmin(currentUid)) {
            //自己是房主或者管理员：点击麦位操作麦位
            showMicMemberDialog(micPosition, AuthModel.get().getCurrentUid());
        } else {
            //自己是普通人：点击麦位上麦
            handleUpMic(micPosition, currentUid, false);
        }
    }

    /**
     * 展示麦上的人
     *
     * @param micPosition 麦位
     * @param account     麦上用户uid
     */
    private void showMicMemberDialog(int micPosition, long account) {

        //房主操作麦位上的人，显示对话框
        RoomQueueInfo roomQueueInfo =
                AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        // A position with no queue entry opens nothing. The dialog gets the seat's mic info
        // together with the caller's uid.
        if (roomQueueInfo == null) {
            return;
        }

        if (getMvpView() != null) {
            getMvpView().showMicOperateDialog(roomQueueInfo.mRoomMicInfo, micPosition, account);
        }
    }

    /**
     * 管理员锁麦
     *
     * @param micPosition 麦位
     * @param uid         被锁人uid
     */
    public void lockMic(int micPosition, long uid) {
        // Drops the call while an earlier lock request is still pending.
        if (!lockInProgress) {
            return;
        }
        lockInProgress = false;
        // The uid names the user on the seat. Success and failure are only logged, and no view
        // method is called here.
        homePartyModel.lockMicroPhone(micPosition,
                String.valueOf(uid), AuthModel.get().getTicket(), new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("用户%1$s锁坑成功: %2$s",
                                String.valueOf(uid), data);
                        lockInProgress = true;
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("用户%1$s锁坑失败: %2$s",
                                String.valueOf(uid), error);
                        lockInProgress = true;
                    }
                });
    }

    /**
     * 房主或者管理员  解锁麦位
     *
     * @param micPosition 麦位
     */
    public void unlockMic(int micPosition) {
        // Drops the call while an earlier unlock request is still pending.
        if (!unlockInProgress) {
            return;
        }
        unlockInProgress = false;
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }

        // The permission check and the request both use the room owner's uid from the current
        // room, not the current user's uid.
        String myUid = String.valueOf(currentRoomInfo.getUid());

        if (AvRoomDataManager.get().isRoomAdmin()
                || AvRoomDataManager.get().isRoomOwner(myUid)) {
            // The Single is subscribed without a scheduler switch, so the callbacks run on
            // whatever thread the model emits on. Both callbacks reopen the gate.
            homePartyModel.unLockMicroPhone(micPosition,
                    myUid, AuthModel.get().getTicket())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            Logger.i("用户%1$s解麦成功: %2$s",
                                    String.valueOf(myUid), data);
                            unlockInProgress = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.i("用户%1$s解麦失败: %2$s",
                                    String.valueOf(myUid), throwable.getMessage());
                            unlockInProgress = true;
                        }
                    });
        }
    }

    /**
     * 下麦
     *
     * @param index 麦位index
     */
    public void downMic(int index, boolean isQuitRoom) {
        // Without a current room no request is sent.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        String downUid = String.valueOf(AuthModel.get().getCurrentUid());
        // Always acts for the current user at the given index. onDownMicSuccess reaches the view
        // only when this is not part of leaving the room, and a failure is only logged.
        homePartyModel.downMicroPhone(index, new RequestCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s下麦成功：%2$s", downUid, data);
                if (!isQuitRoom) {
                    if (getMvpView() != null) {
                        getMvpView().onDownMicSuccess();
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s下麦失败：%2$s----", downUid, error);
            }
        });
    }

    /**
     * 上某麦uid
     *
     * @param micPosition 麦位
     * @param uid         用户uid
     * @param ignore      是否略过判断是否在麦上logic
     */
    public void handleUpMic(int micPosition, String uid, boolean ignore) {
        // Goes through dispatchUpMic, so the countdown and mode checks apply, with isReconnect and
        // isQuitRoom both false.
        dispatchUpMic(micPosition, uid, ignore, false, false);
    }

    public void handleUpMic(int micPosition, String uid, boolean ignore,
                              RoomInfo roomInfo) {
        // Skips dispatchUpMic entirely: no countdown stop, no mode checks, no reset of
        // haveStartDragon. It uses the room passed in rather than the current one.
        requestUpMic2(micPosition, uid, ignore, roomInfo, false, false);
    }

    /**
     * 分发上麦或下麦的逻辑
     */
    public void dispatchUpMic(int micPosition, String uid, boolean ignore,
                              boolean isReconnect, boolean isQuitRoom) {
        // Needs both a current room and an attached view, otherwise nothing is sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || getMvpView() == null) {
            return;
        }

        // Without ignore, a running countdown is stopped first whenever the owner is on a seat.
        // This happens before the quit-room and mode branches, so it applies to both.
        if (!ignore) {
            //房主在麦上且正在倒计时时，先停止倒计时
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                if (AvRoomDataManager.get().isStartCountdown()) {
                    AvRoomModel.get()
                            .stopCountdown()
                            .subscribe();
                }
            }

            // A quit-room move bypasses the mode checks below and always sends with ignore false.
            if (isQuitRoom) {
                requestUpMic2(micPosition, uid, false, roomInfo,
                        isReconnect, true);
            } else {

                // The mode checks run in order, and the first match hands the move to the view
                // instead of sending it: KTV with the owner seated, then an active dragon round,
                // then gift values shown with the owner seated. Example: gift values shown, owner
                // seated, KTV off and no dragon round leads to onGiftValueOwnerChangeMic. Only
                // when nothing matches is the request sent.
                if (roomInfo.isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
                    //ktv模式且房主在麦上
                    getMvpView().onKtvOwnerChangeMic(micPosition, uid,
                            false, roomInfo);
                } else if (AvRoomDataManager.get().haveStartDragon) {
                    getMvpView().onDragonChangeMic(micPosition, uid,
                            false, roomInfo);
                } else {
                    //显示心动值且房主在麦上
                    if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
                        getMvpView().onGiftValueOwnerChangeMic(micPosition, uid,
                                false, roomInfo);
                    } else {
                        requestUpMic2(micPosition, uid, false, roomInfo,
                                isReconnect, false);
                    }
                }
            }
        } else {
            // The ignore path clears the dragon flag before sending. A later non-ignored move is
            // therefore not routed to onDragonChangeMic unless the flag is set again.
            AvRoomDataManager.get().haveStartDragon = false;
            requestUpMic2(micPosition, uid, true, roomInfo,
                    isReconnect, isQuitRoom);
        }
    }

    public void requestUpMic2(int micPosition, String uid, boolean ignore, RoomInfo roomInfo,
                              boolean isReconnect, boolean isQuitRoom) {
        // The room id goes to the model as a string, and ignore is forwarded with the request. A
        // failure is only logged and leaves gift values untouched.
        homePartyModel.upMicroPhone(micPosition, uid,
                String.valueOf(roomInfo.getRoomId()), ignore, new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A normal move tells GiftValueMrg which uid took which position. A
                        // reconnect lets it handle the reconnect as a whole instead. Either way, a
                        // quit-room move also refreshes room gift values.
                        if (!isReconnect) {
                            GiftValueMrg.get().requestUpMic(micPosition, uid);
                        } else {
                            //断网重连
                            GiftValueMrg.get().handleReconnect(true);
                        }

                        if (isQuitRoom) {
                            GiftValueMrg.get().updateRoomGiftValue(true);
                        }
                        Logger.i("用户%1$s上麦成功：%2$s", uid, data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("用户%1$s上麦失败：%2$s----", uid, error);
                    }
                });
    }

    /**
     * 邀请上麦
     */
    @SuppressLint("CheckResult")
    public void inviteMic(long uid, int micPosition) {
        // A user already seated is never invited again.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            //已经在麦上，忽略
            return;
        }
        // The owner is moved directly with ignore true, which skips the mode checks and clears
        // haveStartDragon. Any other user gets a server invitation, and its outcome is only
        // logged.
        if (AvRoomDataManager.get().isOwner(uid)) {
            handleUpMic(micPosition, String.valueOf(uid), true);
        } else {
            homePartyModel.inviteMicroPhone(uid, micPosition)
                    .subscribe(((message, throwable) -> {
                        if (throwable != null) {
                            Logger.i("邀请用户" + "%d上麦失败!!!" + uid);
                        } else {
                            Logger.i("邀请用户" + "%d上麦成功!!!" + uid);
                        }
                    }));
        }
    }
    /**
     * 展示麦位面板
     */
    public void showMicMenu(int micPosition, String account, boolean isOwnerClick) {
        // Needs both a current room and an attached view. Without them no menu or dialog opens.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || getMvpView() == null) {
            return;
        }
        // 离开模式下点击房主位且未传账号时，展示房主
        if (TextUtils.isEmpty(account) &&
                roomInfo.isLeaveMode() && micPosition == -1) {
            account = String.valueOf(roomInfo.getUid());
        }

        RoomQueueInfo roomQueueInfo =
                AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);

        ChatRoomMember chatRoomMember;
        RoomMicInfo roomMicInfo;

        if (roomQueueInfo == null) {
            //没有麦位信息时从聊天室成员中查找
            chatRoomMember = AvRoomDataManager.get().getChatRoomMember(account);
            roomMicInfo = null;
        } else {
            chatRoomMember = roomQueueInfo.mChatRoomMember;
            roomMicInfo = roomQueueInfo.mRoomMicInfo;
        }

        // When no member is found, a placeholder holding only the account, plus the cached nick if
        // one exists, keeps the menu working. The role checks below test this account.
        if (chatRoomMember == null) {
            chatRoomMember = new ChatRoomMember();
            chatRoomMember.setAccount(account);
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(AccountUtils.parseLong(account));
            //nick还是需要显示的
            if (userInfo != null) {
                chatRoomMember.setNick(userInfo.getNick());
            }
        }
        // These flags describe the tapped member. Only the later isManager and no-argument
        // isRoomOwner calls describe the current user.
        boolean isSelf = Objects.equals(String.valueOf(SessionUtils.getCurrentUid()),
                chatRoomMember.getAccount());

        boolean isRoomOwner =
                AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount());

        boolean isRoomAdmin =
                AvRoomDataManager.get().isRoomAdmin(chatRoomMember.getAccount());

        boolean isRoomOwnerOrAdmin = isRoomOwner || isRoomAdmin;

        boolean isOnMic = AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount());

        // True only for the owner in a leave-mode room. It suppresses key 5 in addOwnerMicItems,
        // keys 2 or 12 in addManagerMenuItems, and lock keys 13 or 14.
        boolean isRoomLeaveRoomOwner = (roomInfo.isLeaveMode() && isRoomOwner);

        String finalAccount = chatRoomMember.getAccount();
        List<OperationItem> operationItems = new ArrayList<>();
        // The view supplies every operation item keyed by int; this presenter only picks the keys
        // and their order. SparseArray.get returns null for a key the view did not add, and that
        // null is added to the list as is.
        SparseArray<OperationItem> items =
                getMvpView().getMicMenuItems(micPosition, chatRoomMember, roomInfo);

        //管理员操作
        if (AvRoomDataManager.get().isManager()) {
            // A manager tapping their own seat gets the self items. Tapping anyone else gets the
            // full manager list, decided partly by whether the current user owns the room.
            if (isSelf) {
                //管理员点击自己
                addOwnerMicItems(operationItems, items, roomMicInfo, isOnMic,
                        isRoomLeaveRoomOwner);
            } else {
                addManagerMenuItems(operationItems, items, roomMicInfo, isOnMic,
                        isRoomAdmin, isRoomOwnerOrAdmin, AvRoomDataManager.get().isRoomOwner(),
                        isRoomLeaveRoomOwner);
            }
            getMvpView().showMicMenuDialog(operationItems, finalAccount);
        } else {
            //普通成员
            if (isSelf) {
                //自己展示自己的信息
                if (isOnMic) {
                    //从麦上下麦
                    operationItems.add(items.get(5));
                }
                // If the user is not on a seat, the list stays empty and the dialog is still shown
                // with it.
                getMvpView().showMicMenuDialog(operationItems, finalAccount);
            } else {
                //普通成员列表item展示
                addCommonItems(operationItems, items);
                // The common keys 0, 11, 10 and 15 are always collected, but they are shown as a
                // menu only for an owner click or position -2. Otherwise the member's info dialog
                // opens and the list goes unused.
                if (isOwnerClick || micPosition == -2) {
                    getMvpView().showMicMenuDialog(operationItems, finalAccount);
                } else {
                    getMvpView().showUserInfoDialog(chatRoomMember);
                }
            }
        }
    }

    private void addOwnerMicItems(List<OperationItem> operationItems,
                                  SparseArray<OperationItem> items, RoomMicInfo roomMicInfo,
                                  boolean isOnMic, boolean isRoomLeaveRoomOwner) {
        // Key 5 comes first when the manager is seated, except for a leave-mode owner. The
        // seat-state keys follow.
        if (isOnMic && !isRoomLeaveRoomOwner) {
            operationItems.add(items.get(5));
        }
        addMicStateItems(operationItems, items, roomMicInfo, isRoomLeaveRoomOwner);
    }

    private void addManagerMenuItems(List<OperationItem> operationItems,
                                     SparseArray<OperationItem> items, RoomMicInfo roomMicInfo,
                                     boolean isOnMic, boolean isRoomAdmin,
                                     boolean isRoomOwnerOrAdmin,
                                     boolean isRoomOwner, boolean isRoomLeaveRoomOwner) {
        // Builds the list in a fixed order. Example: the owner taps a seated plain member whose
        // seat is neither muted nor locked, and gift values are hidden. The result is keys 0, 11,
        // 10, 15, 2, 1, 13, 3, 7, 9.
        addCommonItems(operationItems, items);
        if (!isRoomLeaveRoomOwner) {
            operationItems.add(isOnMic ? items.get(2) :
                    items.get(12));
        }

        addMicStateItems(operationItems, items, roomMicInfo, isRoomLeaveRoomOwner);

        // isRoomOwner is the caller's role here, while isRoomOwnerOrAdmin describes the target.
        // Keys 3 and 9 therefore appear for the owner on anyone, and for an admin only on a target
        // who is neither owner nor admin.
        if (isRoomOwner || !isRoomOwnerOrAdmin) {
            operationItems.add(items.get(3));
        }

        //房主专属操作
        if (isRoomOwner) {
            // Only the owner gets these: key 8 when the target is an admin, key 7 otherwise.
            operationItems.add(items.get(isRoomAdmin ? 8 :
                    7));
        }
        if (isRoomOwner || !isRoomOwnerOrAdmin) {
            operationItems.add(items.get(9));
        }
    }

    private void addMicStateItems(List<OperationItem> operationItems,
                                  SparseArray<OperationItem> items, RoomMicInfo roomMicInfo,
                                  boolean isRoomLeaveRoomOwner) {
        // With no seat info, as when the member came from the chat room list, no seat-state keys
        // are added at all.
        if (roomMicInfo != null) {
            // Key 6 if the seat is muted, else key 1. Then, unless this is a leave-mode owner, key
            // 14 if locked, else key 13. Key 16 follows whenever gift values are shown.
            operationItems.add(items.get(roomMicInfo.isMicMute() ? 6 :
                    1));
            if (!isRoomLeaveRoomOwner) {
                operationItems.add(items.get(roomMicInfo.isMicLock() ? 14 :
                        13));
            }

            // 显示心动值时追加的操作项
            if (AvRoomDataManager.get().isShowGiftValue()) {
                operationItems.add(items.get(16));
            }
        }
    }

    /**
     * 添加通用操作
     */
    private void addCommonItems(List<OperationItem> operationItems,
                                SparseArray<OperationItem> items) {
        // Always adds these four keys in this order, ahead of any other items in the same list.
        operationItems.add(items.get(0));
        operationItems.add(items.get(11));
        operationItems.add(items.get(10));
        operationItems.add(items.get(15));
    }

    public void openMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Sends the room owner's uid with the seat position. Both outcomes are only logged.
        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid(),
                new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()),
                                data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()),
                                error);
                    }
                });
    }

    public void closeMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Mirrors openMic: it sends the owner's uid and position and only logs the result.
        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid(),
                new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()),
                                data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()),
                                error);
                    }
                });
    }

    /**
     * 发送文字类型消息
     */
    @SuppressLint("CheckResult")
    public void sendText(String text) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Empty text or no current room sends nothing.
        if (currentRoomInfo == null || TextUtils.isEmpty(text)) {
            return;
        }
        IMNetEaseManager.get().sendTextMsg(currentRoomInfo.getRoomId(), text)
                .subscribe(((message, throwable) -> {
                    if (throwable != null ) {
                        // Anti-spam hits go to the Android log under the tag sendTextMsg, and
                        // other errors go to Logger. The view is not told of either.
                        if(throwable instanceof AntiSpamHitException)
                            Log.e("sendTextMsg",throwable.getMessage());
                        else
                            Logger.i("发送房间信息失败:" + throwable.getMessage());

                    } else {
                        // On success the view is told first. Then the sent message is pushed onto
                        // the local message list at once.
                        if (getMvpView() != null) {
                            getMvpView().onSendTextSuccess();
                        }
                        //add screen
                        IMNetEaseManager.get().addMessagesImmediately(message);
                        Logger.i("发送房间信息成功:" + message);
                    }
                }));
    }

    /**
     * 断网重连时重新获取麦序信息
     */
    @SuppressLint("CheckResult")
    public void refreshMicQueue(RoomQueueInfo roomQueueInfo) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room no query is made.
        if (currentRoomInfo == null) {
            return;
        }
        // The one-second delay postpones handling of the result. observeOn moves that handling to
        // the main thread before the shared queue map and the view are touched.
        homePartyModel.queryRoomMicInfo(String.valueOf(currentRoomInfo.getRoomId()))
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Entry<String, String>>>() {
                    @Override
                    public void accept(List<Entry<String, String>> entries) throws Exception {
                        handleQueue(entries);
                    }

                    public void handleQueue(List<Entry<String, String>> entries) throws Exception {
                        if (!CollectionUtils.isEmpty(entries)) {
                            JsonParser parser = new JsonParser();
                            for (Entry<String, String> entry : entries) {
                                // Each key is a seat position and must parse as an int. A position
                                // with no entry already in mMicQueueMemberMap is skipped, so only
                                // seats known locally are refreshed.
                                RoomQueueInfo info =
                                        AvRoomDataManager.get().mMicQueueMemberMap
                                                .get(Integer.parseInt(entry.key));

                                if (info != null) {
                                    // Each value is parsed as a JSON object with every field
                                    // optional. The seat member is replaced by a fresh one even
                                    // when uid is missing, and gender is stored on the queue info,
                                    // not on the member.
                                    JsonObject object =
                                            parser.parse(entry.value).getAsJsonObject();
                                    if (object != null) {
                                        //解析麦上用户信息
                                        ChatRoomMember member = new ChatRoomMember();
                                        if (object.has("uid")) {
                                            member.setAccount(
                                                    String.valueOf(object.get("uid")
                                                            .getAsInt()));
                                        }
                                        if (object.has("nick")) {
                                            member.setNick(object.get("nick").getAsString());
                                        }
                                        if (object.has("avatar")) {
                                            member.setAvatar(object.get("avatar").getAsString());
                                        }
                                        if (object.has("gender")) {
                                            info.gender = object.get("gender").getAsInt();
                                        }
                                        info.mChatRoomMember = member;
                                    }
                                    //更新麦序信息
                                    AvRoomDataManager.get()
                                            .addRoomQueueInfo(entry.key, info);
                                }
                            }
                        } else {
                            // A null or empty list from the server clears every seat member.
                            AvRoomDataManager.get().resetMicMembers();
                        }

                        // The view is refreshed before any attempt to retake a seat, so it shows
                        // the server's state first.
                        if (getMvpView() != null) {
                            getMvpView().onMicQueueRefreshed();
                        }

                        // roomQueueInfo 不为null 说明断网前自己在麦上
                        if (roomQueueInfo != null
                                && roomQueueInfo.mChatRoomMember != null
                                && roomQueueInfo.mRoomMicInfo != null) {
                            // 判断对应麦序上边是否有人。如果有判断原来的人是否还是现在的人。
                            // 不是则被占用了
                            RoomQueueInfo infoFromNet =
                                    AvRoomDataManager.get()
                                            .getRoomQueueMemberInfoByMicPosition(
                                                    roomQueueInfo.mRoomMicInfo.getPosition());
                            // The old seat is retaken when it is now empty or still held by the
                            // same uid. Example: uid 1001 sat at position 3 before the drop. If
                            // position 3 now holds 1001 or nobody, the member is cleared and
                            // dispatchUpMic runs with ignore and isReconnect set, so success
                            // reaches GiftValueMrg.handleReconnect. If 1002 holds it, only a log
                            // line is written.
                            String uid = roomQueueInfo.mChatRoomMember.getAccount();
                            if (infoFromNet != null && (infoFromNet.mChatRoomMember == null
                                    || Objects.equals(uid, infoFromNet.mChatRoomMember.getAccount()))) {
                                // 重置麦位成员后重新上麦
                                infoFromNet.mChatRoomMember = null;
                                dispatchUpMic(roomQueueInfo.mRoomMicInfo.getPosition(), uid, true,
                                        true, false);
                            } else {
                                Logger.i("原来的坑被占用了" + entries);
                            }
                        }
                        Logger.i("断网重连获取队列信息成功...." + entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // A failure is only printed and logged. The view's onMicQueueRefreshed is not
                    // called in that case.
                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.i("断网重连获取队列信息失败....");
                    }
                });
    }

    /**
     * 进入房间上报接口
     */
    public void reportRoomIn() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        long uid = AuthModel.get().getCurrentUid();
        // Reports the current user entering the owner's room. The result arrives a second later
        // and is discarded, since subscribe has no callbacks.
        avRoomModel.userRoomIn(String.valueOf(uid), roomInfo.getUid())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 关闭或者打开公屏
     *
     * @param isClose 是否关闭
     */
    public void setPublicScreenClosed(boolean isClose) {
        if (isClose) {
            // Both tips target the current session's room id. Closing adds the first message
            // content and then the closing tip, while opening adds only the opening tip.
            ChatRoomMessage chatRoomMessage =
                    ChatRoomMessageBuilder.createTipMessage(String.valueOf(SessionUtils.getCurrentRoomId()));
            ChatRoomMessage enterRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            chatRoomMessage.setContent("消息：管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(enterRoomMessage);
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
        } else {
            ChatRoomMessage chatRoomMessage =
                    ChatRoomMessageBuilder.createTipMessage(String.valueOf(SessionUtils.getCurrentRoomId()));
            chatRoomMessage.setContent("消息：管理员已开启聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
        }
    }

    /**
     * 重新加入音频频道
     */
    public void rejoinChannel() {
        // Resets the channel and stops the music player before rejoining. Audio quality 1 rejoins
        // through reJoinChannel and 2 through reJoinHighQualityChannel. Any other value leaves the
        // channel reset without a rejoin. mCurrentRoomInfo is read without a null check, so a
        // current room must exist.
        RtcEngineManager.get().resetChannel();
        //关闭音乐播放器
        PlayerModel.get().stop();
        long uid = AuthModel.get().getCurrentUid();
        //重连
        if (AvRoomDataManager.get()
                .mCurrentRoomInfo.getAudioQuality() == 1) {
            RtcEngineManager.get().reJoinChannel(
                    AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), uid);
        } else if (AvRoomDataManager.get()
                .mCurrentRoomInfo.getAudioQuality() == 2) {
            RtcEngineManager.get().reJoinHighQualityChannel(
                    AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                    uid, true);
        }
    }

    /**
     * Needs a current room. Both branches build the same face message from the parsed indexes,
     * which also overwrites AvRoomDataManager.dragons.
     */
    @SuppressLint("CheckResult")
    public void sendFace(FaceInfo faceInfo, String result, boolean isAlphaPhoto) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Alpha photos use effect type 251 and are not added to the screen, while the other branch
        // uses 254 and adds the message. Both ignore the send error and pass the message, which
        // may be null, to dispatchFaceEvent, which checks for that.
        if (isAlphaPhoto) {
            ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo,
                    parseFaceIndexes(faceInfo, result),
                    251);

           IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                   .subscribe((message, throwable) -> dispatchFaceEvent(message));
        } else {
            ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo,
                    parseFaceIndexes(faceInfo, result),
                    254);

           IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                   .subscribe((message, throwable) -> {
                           dispatchFaceEvent(message);
                           //add screen
                           IMNetEaseManager.get().addMessages(message);
                   });
        }
    }

    /**
     * Resends the indexes held in AvRoomDataManager.dragons, which parseFaceIndexes sets, with
     * effect type 252.
     */
    @SuppressLint("CheckResult")
    public void sendDragons() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons,
                252);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .subscribe(((message, throwable) -> onDragonsSent(message, throwable)));
    }

    /**
     * Publishes room event 46 with the message and then adds it to the screen, ignoring the send
     * error.
     */
    private static void onDragonsSent(ChatRoomMessage message, Throwable t) throws Exception {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(46)
                        .setChatRoomMessage(message));
        //add screen
        IMNetEaseManager.get().addMessages(message);
    }

    /**
     * Like sendDragons, but with effect type 253, and the callback publishes event 48.
     */
    @SuppressLint("CheckResult")
    public void sendDragonResult() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons,
                253);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .subscribe(((message, throwable) -> onDragonResultSent(message, throwable)));
    }

    /**
     * Publishes room event 48 with the message and then adds it to the screen, ignoring the send
     * error.
     */
    private static void onDragonResultSent(ChatRoomMessage message, Throwable t) throws Exception {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(48)
                        .setChatRoomMessage(message));
        //add screen
        IMNetEaseManager.get().addMessages(message);
    }

    @NonNull
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo,
                                             List<Integer> resultIndexes, int effectType) {
        // Expects a cached login user, whose nick and uid fill the single receive entry and the
        // attachment sender.
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();

        // The message always carries exactly one receive entry with face id 26. The attachment's
        // first value is 25, which dispatchFaceEvent tests for, and the caller picks the effect
        // type.
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(loginUserInfo.getNick());
        faceReceiveInfo.setFaceId(26);
        faceReceiveInfo.setUid(loginUserInfo.getUid());
        faceReceiveInfo.setResultIndexes(resultIndexes);

        faceReceiveInfos.add(faceReceiveInfo);

        FaceAttachment faceAttachment =
                new FaceAttachment(25, effectType);
        faceAttachment.setUid(loginUserInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfos);

        // The room id becomes the session id by string concatenation.
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "",
                faceAttachment);
    }

    private List<Integer> parseFaceIndexes(FaceInfo faceInfo, String result) {
        List<Integer> indexes = new ArrayList<>();
        // Expects the form of List.toString. Example: "[1, 3]" with a result index start of 10
        // becomes "1, 3", splits into "1" and "3", and yields 11 and 13. Text split by a bare
        // comma, or "[]", leaves a token that is not a number, and Integer.valueOf throws
        // NumberFormatException.
        String[] results = result.replace("[", "").replace("]", "").split(", ");
        for (String s : results) {
            indexes.add(Integer.valueOf(Integer.valueOf(s) + faceInfo.getResultIndexStart()));
        }

        // The parsed list is also stored as the room's dragons, which sendDragons and
        // sendDragonResult send later.
        AvRoomDataManager.get().dragons = indexes;
        return indexes;
    }

    private void dispatchFaceEvent(ChatRoomMessage message) {
        // Publishes room event 47 only for a non-null custom message whose attachment's first
        // value is 25 and which has at least one receive entry. Any custom message is cast to
        // CustomAttachment before the check.
        if (message != null && message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 25) {
                FaceAttachment faceAttachment = (FaceAttachment) attachment;
                List<FaceReceiveInfo> infos = faceAttachment.getFaceReceiveInfos();
                if (infos != null && infos.size() > 0) {
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(47)
                                    .setChatRoomMessage(message));
                }
            }
        }
    }

    /**
     * 开启 ktv
     */
    public Single<String> openKtv() {
        // Returns an unsubscribed Single for the caller to run. mCurrentRoomInfo is read without a
        // null check, so a current room must exist.
        return KtvModel.get()
                .openKtvMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }

    /**
     * 关闭 ktv
     */
    public Single<String> closeKtv() {
        // Same as openKtv, using the owner's uid to close KTV mode.
        return KtvModel.get()
                .closeKtvMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }


}
