/*
 * Holds the charm of each seated user in one map and pushes it into each seat's GiftValueData,
 * which the seat views observe. Server snapshots replace the map, gifts add to it, and going up or
 * down the mic resets one user to 0. Every method touching the map or creating seat data is
 * synchronized on the single instance, because these calls can come from different threads.
 * GiftValueData moves the writes onto the main thread.
 */
package com.minevo.xchat_android_core.room.giftvalue.helper;

import android.util.SparseArray;

import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the charm of the users on the mic (uid -> value) and shows it on their seats through each
 * seat's GiftValueData. A user's charm starts at 0 when going up and is dropped when leaving.
 */
public class GiftValueMrg {

    private static final GiftValueMrg INSTANCE = new GiftValueMrg();

    /**
     * Keys are uids as decimal strings, the form of a chat member's account, so long gift uids are
     * converted with String.valueOf before use.
     */
    private final Map<String, Long> values = new HashMap<>();

    public static GiftValueMrg get() {
        return INSTANCE;
    }

    /**
     * Shows the stored values on the seats. With resetMissing, a seated user without a stored
     * value shows 0; otherwise the seat keeps what it shows.
     */
    public synchronized void updateRoomGiftValue(boolean resetMissing) {
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        // The show flag is applied to every seat, empty ones included.
        boolean show = AvRoomDataManager.get().isShowGiftValue();
        for (int i = 0; seats != null && i < seats.size(); i++) {
            RoomQueueInfo info = seats.valueAt(i);
            GiftValueData data = dataOf(info);
            data.show(show);
            Long value = info.mChatRoomMember == null ? null : values.get(info.mChatRoomMember.getAccount());
            // With resetMissing false, an empty seat or a user with no entry keeps the number it
            // already shows.
            if (value != null || resetMissing) {
                data.setValue(value == null ? 0 : value);
            }
        }
    }

    /** A room value from the server replaces the stored ones. */
    public synchronized void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean resetMissing) {
        // Clearing first drops users missing from the snapshot, and a null giftValues leaves the
        // map empty; roomGiftValue itself must not be null.
        values.clear();
        if (roomGiftValue.getGiftValues() != null) {
            values.putAll(roomGiftValue.getGiftValues());
        }
        updateRoomGiftValue(resetMissing);
    }

    /** Tells the room (42/421) about new values. */
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment(CustomAttachment.CUSTOM_MSG_ROOM_GIFT_VALUE,
                CustomAttachment.CUSTOM_MSG_SUB_GIFT_VALUE_SYNC);
        attachment.setRoomGiftValue(roomGiftValue);
        // The chat room id is the room's roomId as a string, not its owner uid.
        IMNetEaseManager.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), attachment), false).subscribe((m, e) -> { });
    }

    /** Adds a gift's value to each receiver that is on the mic. */
    public synchronized void updateMicQueueCharm(GiftValueCommonUpdate update) {
        if (update.getTargetUids() == null) {
            return;
        }
        for (Long uid : update.getTargetUids()) {
            // A receiver counts only if getMicPosition leads to a seat in mMicQueueMemberMap. A
            // null uid or a receiver off the mic is skipped, and nothing is stored for it.
            RoomQueueInfo info = uid == null ? null
                    : AvRoomDataManager.get().mMicQueueMemberMap.get(AvRoomDataManager.get().getMicPosition(uid));
            if (info == null) {
                continue;
            }
            String account = String.valueOf(uid);
            Long old = values.get(account);
            // Example: a stored 300 plus a gift worth 52 x 10 = 520 stores and shows 820; with no
            // entry the sum starts at 0.
            long value = (old == null ? 0 : old) + update.getValue();
            values.put(account, value);
            dataOf(info).setValue(value);
        }
    }

    /** Shows or hides the charm on every seat as the room setting says. */
    public synchronized void openOrCloseGiftValue() {
        // resetMissing is true so that, when the charm is switched on, seats with no stored value
        // show 0 rather than an older number.
        updateRoomGiftValue(true);
    }

    /** Detaches the seat views from their charm data. */
    public synchronized void clearObsever() {
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; seats != null && i < seats.size(); i++) {
            // Reads the field instead of calling dataOf, so no data is created just to be cleared;
            // the stored values and LiveData contents remain.
            GiftValueData data = seats.valueAt(i).giftValueData;
            if (data != null) {
                data.removeObserver();
            }
        }
    }

    /** After the room connection came back the seats are shown again. */
    public void handleReconnect(boolean onMic) {
        // Not synchronized itself; the called method takes the lock. onMic decides whether seats
        // with no entry drop to 0.
        updateRoomGiftValue(onMic);
    }

    public synchronized void requestUpMic(int micPosition, String uid) {
        // Removing first makes the user start from 0, even if an old entry survived.
        values.remove(uid);
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (info != null) {
            GiftValueData data = dataOf(info);
            // Show is set here because the seat data may have just been created.
            data.show(AvRoomDataManager.get().isShowGiftValue());
            data.setValue(0);
        }
    }

    public void requestDownMic(int micPosition, String uid) {
        handleDownMic(micPosition, uid);
    }

    public synchronized void handleDownMic(int micPosition, String uid) {
        // Only the value is reset; the seat's show flag stays as it was.
        values.remove(uid);
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (info != null) {
            dataOf(info).setValue(0);
        }
    }

    public void handleDownCrowdedMic(int micPosition, String uid) {
        handleDownMic(micPosition, uid);
    }

    private static GiftValueData dataOf(RoomQueueInfo info) {
        // Created lazily and stored on the seat. Every caller holds the lock, so one seat never
        // gets two objects.
        if (info.giftValueData == null) {
            info.giftValueData = new GiftValueData();
        }
        return info.giftValueData;
    }
}
