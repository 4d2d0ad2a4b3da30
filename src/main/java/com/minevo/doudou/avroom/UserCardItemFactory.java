/*
 * Builds the tappable OperationItem entries (label, icon, click action) for a user card in a voice
 * room, each bound to an action such as opening a page or gift dialog, moving a user off mic,
 * kicking, blacklisting, changing managers, finding the user's room or clearing a mic's gift
 * value. Room state such as the current room and mic seats is read from the AvRoomDataManager
 * singleton. Network actions go through IMNetEaseManager Single streams, and the chat room
 * messages they produce are passed to KickModel. getUserCardItems assembles the default list for
 * another user, and callers use the other factories one at a time.
 */
package com.minevo.doudou.avroom;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.avroom.widget.MuteDialog.OnMuteListener;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.kick.KickModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.UpMic;
import com.minevo.xchat_android_core.room.giftvalue.GiftValueModel;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.utils.net.DontWarnObserver;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserCardItemFactory {
    public static OperationItem createDecorationItem(Context context, long uid) {
        return new OperationItem("送装扮", R.drawable.user_card_decoration, () -> openDecorationStore(context, uid));
    }

    private static void openDecorationStore(Context context, long uid) {
        DecorationStoreActivity.start(context, uid);
    }

    public static OperationItem createReportItem(Context context, String content, long uid) {
        return new OperationItem(content, () -> openReportPage(context, uid));
    }

    private static void openReportPage(Context context, long uid) {
        // The uid is appended as a query parameter to the base web URL, so uid 42 ends the URL
        // with reportUid=42.
        CommonWebViewActivity.startWithUrl(context, UriProvider.JAVA_WEB_URL + "/pimento/modules/report/index.html?reportUid=" + uid);
    }

    public static OperationItem createDownMicItem(Context context, String account, String nick) {
        return new OperationItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic),
                R.drawable.user_card_down_mic, () -> performDownMic(account, nick));
    }

    private static void performDownMic(String account, String nick) {
        kickFromMic(account, nick);
    }

    @SuppressLint("CheckResult")
    private static void kickFromMic(String targetAccount, String nick) {
        // The seat is looked up from local room state and freed through the SDK first. Then, only
        // when a current room exists, a kick-from-mic message is built and forwarded through
        // KickModel.
        int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(targetAccount));
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Long.valueOf parses the account directly and throws NumberFormatException if it is
            // not a decimal number.
            IMNetEaseManager.get().kickMicroPhoneBySdk(Long.valueOf(targetAccount), nick, roomInfo.getRoomId())
                    .subscribe(new io.reactivex.functions.Consumer<ChatRoomMessage>() {
                        @Override
                        public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                            KickModel.get().sendMessage(chatRoomMessage);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only printed, so the user gets no feedback when the
                            // message cannot be built.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    public static OperationItem createUpMicItem(final String clickAccount) {
        return new OperationItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic),
                R.drawable.user_card_up_mic, true, () -> upMic(clickAccount));
    }

    private static void upMic(String clickAccount) {
        // The seat change itself happens in whichever subscriber handles UpMic on this bus; this
        // item only posts the event.
        EventBus.get().post(new UpMic(clickAccount));
    }

    public static OperationItem createKickRoomItem(final String roomUid,
                                                   final String targetAccount,
                                                   final CommonDialog dialog,
                                                   final String nick) {
        return new OperationItem("踢出房间", R.drawable.user_card_kick_room, new OperationItem.OnClickListener() {
            @Override
            public void onClick() {
                // With a null dialog the click does nothing, because the confirmation is the only
                // path to the kick.
                if (dialog != null) {
                    // The KTV-specific prefix is added only when a current room exists and has KTV
                    // open.
                    dialog.showConfirmDialog((AvRoomDataManager.get().mCurrentRoomInfo != null &&
                            AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲," : "") + "是否要将此用户踢出房间？", true, new CommonDialog.DialogCallback() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onOk() {
                            // ext always carries the reason, and for users on mic it also carries
                            // their seat and account.
                            Map<String, Object> ext = new HashMap<>(2);
                            ext.put("reason", "kick");
                            // Only a user on mic is taken down. The seat is recorded in ext and
                            // freed locally before the kick request is sent.
                            if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(targetAccount))) {
                                int position = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(targetAccount));
                                ext.put("micPosition", position);
                                ext.put("account", targetAccount);
                                IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
                            }
                            // The BiConsumer receives either a result string or a throwable. Only
                            // on success does the second kick call run, building the chat message
                            // that is broadcast.
                            IMNetEaseManager.get().kickMemberFromRoomBySdk(AccountUtils.toLong(roomUid), AccountUtils.toLong(targetAccount), ext).subscribe(new io.reactivex.functions.BiConsumer<String, Throwable>() {
                                @Override
                                public void accept(String s, Throwable throwable) throws Exception {
                                    onKickResult(s, throwable);
                                }

                                public void onKickResult(String s, Throwable throwable) throws Exception {
                                    if (throwable != null) {
                                        // An error whose message contains 404 gets a fixed toast;
                                        // any other error shows its raw message.
                                        if (throwable.getMessage().contains("404")) {
                                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "用户不在房间");
                                        } else {
                                            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                        }
                                    } else {
                                        // This overload takes the nick and yields a
                                        // ChatRoomMessage, forwarded through KickModel in the same
                                        // way as in the mic kick path.
                                        IMNetEaseManager.get().kickMemberFromRoomBySdk(Long.valueOf(roomUid), Long.valueOf(targetAccount), nick)
                                                .subscribe(new io.reactivex.functions.Consumer<ChatRoomMessage>() {
                                                    @Override
                                                    public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                                                        KickModel.get().sendMessage(chatRoomMessage);
                                                    }
                                                }, new io.reactivex.functions.Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        throwable.printStackTrace();
                                                    }
                                                });
                                        Logger.e("kick out mic and room: " + s);
                                        // Runs right after the broadcast is subscribed, without
                                        // waiting for it to finish.
                                        IMNetEaseManager.get().noticeKickOutChatMember(null, targetAccount);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public static OperationItem createViewProfileItem(Context context, String targetAccount) {
        OperationItem item = new OperationItem("查看资料", R.drawable.user_card_gift, new OperationItem.OnClickListener() {
            @Override
            public void onClick() {
            }
        });
        return item;
    }

    public static OperationItem createDownMicItemWithAction(OperationItem.OnClickListener clickListener) {
        return new OperationItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text),
                R.drawable.user_card_down_mic, clickListener);
    }

    public static OperationItem createManagerItem(final String roomUid,
                                                  final String targetAccount,
                                                  final boolean isAdmin) {
        // The isAdmin flag selects both label and icon and is passed unchanged to
        // markManagerListBySdk, so true sets the target as manager and false removes that role.
        String text = isAdmin ? BasicConfig.INSTANCE.getAppContext().getString(R.string.set_manager)
                : BasicConfig.INSTANCE.getAppContext().getString(R.string.remove_manager);
        return new OperationItem(text, isAdmin ? R.drawable.user_card_set_admin : R.drawable.user_card_cancel_admin, new OperationItem.OnClickListener() {
            @Override
            public void onClick() {
                IMNetEaseManager.get().markManagerListBySdk(roomUid, targetAccount, isAdmin, null);
            }
        });
    }

    public static OperationItem createBlacklistItem(final Context context,
                                                   final ChatRoomMember targetMember,
                                                   final String roomUid,
                                                   final String nick) {
        return new OperationItem("加入黑名单", R.drawable.user_card_add_black, new OperationItem.OnClickListener() {
            @Override
            public void onClick() {
                // A null member makes the click do nothing. The context must be a BaseMvpActivity,
                // or the cast throws ClassCastException.
                if (targetMember != null) {
                    ((BaseMvpActivity) context).getDialogManager().showConfirmDialog("是否将" + targetMember.getNick() + "加入黑名单？加入后他将无法进入此房间" +
                            (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲" : ""), true, new CommonDialog.DialogCallback() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onOk() {
                            // The blacklist is marked twice. This call chains into freeing the
                            // target's seat once it succeeds. The second call, with the nick,
                            // yields the message broadcast through KickModel.
                            IMNetEaseManager.get().markBlackListBySdk(roomUid, targetMember.getAccount(), true).flatMap(new Function<String, SingleSource<String>>() {
                                @Override
                                public SingleSource<String> apply(String s) throws Exception {
                                    // This getMicPosition overload takes the account string
                                    // directly, unlike the long-based lookups elsewhere in this
                                    // class.
                                    int micPosition = AvRoomDataManager.get().getMicPosition(targetMember.getAccount());
                                    return IMNetEaseManager.get().downMicroPhoneBySdk(micPosition);
                                }
                            }).subscribe();
                            IMNetEaseManager.get().markBlackListBySdk(roomUid, targetMember.getAccount(), true, nick)
                                    .subscribe(new io.reactivex.functions.Consumer<ChatRoomMessage>() {
                                        @Override
                                        public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                                            KickModel.get().sendMessage(chatRoomMessage);
                                        }
                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    public static OperationItem createGiftItem(Context context, ChatRoomMember targetMember, GiftDialog.OnSendGiftListener listener) {
        return new OperationItem("送礼物", R.drawable.user_card_gift, () -> showGiftDialog(context, targetMember, listener));
    }

    private static void showGiftDialog(Context context, ChatRoomMember targetMember, GiftDialog.OnSendGiftListener listener) {
        // The gift item and the magic item differ only in the third constructor argument, false
        // here and true there.
        GiftDialog giftDialog = new GiftDialog(context, AccountUtils.toLong(targetMember.getAccount()), false);
        if (listener != null) {
            giftDialog.setSendGiftListener(listener);
        }
        giftDialog.show();
    }

    public static OperationItem createMagicItem(final Context context,
                                                final ChatRoomMember targetMember,
                                                final GiftDialog.OnSendGiftListener listener) {
        return new OperationItem("施魔法", R.drawable.user_card_magic, new OperationItem.OnClickListener() {
            @Override
            public void onClick() {
                GiftDialog dialog = new GiftDialog(context, AccountUtils.toLong(targetMember.getAccount()),
                        true);
                if (listener != null) {
                    dialog.setSendGiftListener(listener);
                }
                dialog.show();
            }
        });
    }

    public static OperationItem createForbidMicItem(int position, OperationItem.OnClickListener listener) {
        // Label and icon are fixed, and the caller's listener supplies the whole action.
        return new OperationItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic),
                R.drawable.user_card_close_mic, listener);
    }

    public static OperationItem createAllowMicItem(int position, OperationItem.OnClickListener listener) {
        return new OperationItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic),
                R.drawable.user_card_open_mic, listener);
    }

    public static OperationItem createLockSeatItem(Context context, OperationItem.OnClickListener listener) {
        return new OperationItem("封锁此座", R.drawable.user_card_close_position, listener);
    }

    public static OperationItem createUnlockSeatItem(Context context, OperationItem.OnClickListener listener) {
        return new OperationItem("解封此座", R.drawable.user_card_open_position, listener);
    }

    public static List<OperationItem> getUserCardItems(final Context context,
                                                       final long uid,
                                                       final boolean isOwner,
                                                       final GiftDialog.OnSendGiftListener listener,
                                                       final OnMuteListener muteListener) {
        // A non-positive uid returns null rather than an empty list, so callers must check for
        // null.
        if (uid <= 0) {
            return null;
        }
        // No operations on the current user's own card
        if (Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(uid))) {
            return null;
        }
        // Items appear in a fixed order: gift, decoration and find, then mute only when isOwner is
        // true, for three or four items.
        List<OperationItem> items = new ArrayList<>();
        items.add(createGiftItemForUser(context, uid, listener));
        items.add(createDecorationItem(context, uid));
        items.add(createFindHimItem(context, uid));
        if (isOwner) {
            items.add(createMuteItem(muteListener));
        }
        return items;
    }

    private static OperationItem createMuteItem(OnMuteListener muteListener) {
        return new OperationItem("禁言", R.drawable.ic_add_mute, () -> performMute(muteListener));
    }

    private static void performMute(OnMuteListener muteListener) {
        // With a null listener the mute item shows but does nothing when tapped.
        if (muteListener != null) {
            muteListener.onMuteItem();
        }
    }

    public static OperationItem createGiftItemForUser(Context context, long uid, GiftDialog.OnSendGiftListener listener) {
        return new OperationItem("送礼物", R.drawable.user_card_gift, () -> showGiftDialogForUser(context, uid, listener));
    }

    private static void showGiftDialogForUser(Context context, long uid, GiftDialog.OnSendGiftListener listener) {
        // This five-argument constructor is used only for the uid-based gift item; the magic and
        // member gift items use the three-argument form.
        GiftDialog giftDialog = new GiftDialog(context, uid, false, false, true);
        if (listener != null) {
            giftDialog.setSendGiftListener(listener);
        }
        giftDialog.show();
    }

    public static OperationItem createFindHimItem(Context context, long uid) {
        OperationItem item = new OperationItem("去找Ta", R.drawable.user_card_find_him, () -> findHim(context, uid));
        // Set directly on the public field after construction; it is the only item here marked as
        // highlighted.
        item.highlight = true;
        return item;
    }

    private static void findHim(Context context, long uid) {
        locateUserRoom(context, uid);
    }

    @SuppressLint("CheckResult")
    private static void locateUserRoom(Context context, long uid) {
        // Only zero is rejected here; a negative uid still goes to the lookup.
        if (uid == 0) {
            return;
        }
        // Look up the room the user is in and enter it if it is valid
        AvRoomModel.get().getUserRoom(uid)
                .flatMap(new Function<RoomResult, SingleSource<RoomInfo>>() {
                    @Override
                    public SingleSource<RoomInfo> apply(RoomResult roomResult) throws Exception {
                        // A failed result or missing data becomes an error, so it reaches the same
                        // toast as a lookup failure.
                        if (roomResult.isSuccess() && roomResult.getData() != null) {
                            return Single.just(roomResult.getData());
                        }
                        return Single.error(new Throwable(roomResult.getErrorMessage()));
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<RoomInfo>() {
                    @Override
                    public void accept(RoomInfo roomInfo) throws Exception {
                        enterRoom(context, roomInfo);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show("用户不在任何房间内");
                    }
                });
    }

    private static void enterRoom(Context context, RoomInfo roomInfo) throws Exception {
        // A null or invalid room gets the same toast as a failed lookup. Otherwise the room
        // activity is started with the uid taken from the room info.
        if (roomInfo != null && roomInfo.isValid()) {
            AVRoomActivity.start(context, roomInfo.getUid());
        } else {
            ToastUtils.show("用户不在任何房间内");
        }
    }

    public static OperationItem createClearGiftValueItem(Context context, long uid) {
        return new OperationItem("清除魅力值", R.drawable.user_card_clear_gift_value, () -> clearGiftValue(uid));
    }

    private static void clearGiftValue(long uid) {
        requestClearGiftValue(uid);
    }

    private static void requestClearGiftValue(long uid) {
        // DontWarnObserver hands this callback the value and an error string together rather than
        // separate success and error paths.
        GiftValueModel.get().clearSingleMicValue(uid).subscribe(new DontWarnObserver<RoomGiftValue>() {
            @Override
            public void accept(RoomGiftValue roomGiftValue, String error) {
                onGiftValueCleared(roomGiftValue, error);
            }

            public void onGiftValueCleared(RoomGiftValue roomGiftValue, String error) {
                // The base observer's accept runs first, so its own handling happens before this
                // item's checks.
                super.accept(roomGiftValue, error);
                // The null check comes before the error check, so an error paired with a null
                // value produces no toast.
                if (roomGiftValue == null) {
                    return;
                }
                if (error != null) {
                    ToastUtils.show(error);
                    return;
                }
                ToastUtils.show("清除成功");
                // After a success, the local gift values are updated with a true flag, then the
                // new values are sent as a room message.
                GiftValueMrg.get().updateRoomGiftValue(roomGiftValue, true);
                GiftValueMrg.get().sendRoomGiftValueMsg(roomGiftValue);
            }
        });
    }
}
