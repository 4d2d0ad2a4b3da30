/*
 * Loads the magic catalogue once and caches it. It asks the server to cast a magic on one user or
 * on several seats, then sends the returned result into the current chat room as a custom message.
 * When the current user's own send succeeds, onSendRoomMessageSuccess posts the matching room
 * event and adds the magic's price to the seat charm values. That step reads the cached catalogue,
 * so getRemoteMagicList or getLocalMagicList must have succeeded first. All server calls unwrap
 * ServiceResult and apply the shared schedulers.
 */
package com.minevo.xchat_android_core.magic;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 魔法：列表、对一人或全麦施放（服务端扣费）、把结果作为房间消息发出，以及魔法带来的麦上魅力值。
 */
public class MagicModel extends BaseModel {
    private static final MagicModel INSTANCE = new MagicModel();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * Catalogue cache, null until the first successful list fetch; each later successful fetch
     * replaces it.
     */
    private List<MagicInfo> magics;

    interface Api {
        @GET("magic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @POST("magic/send")
        Single<ServiceResult<MagicReceivedInfo>> sendMagic(@Query("magicId") int magicId, @Query("targetUid") long targetUid,
                                                           @Query("roomUid") long roomUid, @Query("uid") long uid, @Query("ticket") String ticket);

        @POST("magic/sendAllMic")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(@Query("magicId") int magicId, @Query("targetUids") String targetUids,
                                                                      @Query("roomUid") long roomUid, @Query("uid") long uid, @Query("ticket") String ticket);

        /** 某人收到的魔法及数量 */
        @GET("magic/wall")
        Single<ServiceResult<List<MagicInfo>>> getMagicWall(@Query("uid") long uid);
    }

    public static MagicModel get() {
        return INSTANCE;
    }

    public Single<List<MagicInfo>> getRemoteMagicList() {
        // The cache is written only on success, so a failed fetch leaves the previous list in
        // place.
        return api.getMagicList().compose(RxHelper.handleBeanData())
                .doOnSuccess(list -> magics = list)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<MagicInfo>> getLocalMagicList() {
        // Returns the cached list without a network call. When nothing is cached it falls back to
        // a fresh fetch, which then fills the cache.
        return magics != null ? Single.just(magics) : getRemoteMagicList();
    }

    public MagicInfo getMagicInfo(int magicId) {
        // Linear search of the cache. It returns null both when the catalogue is not loaded and
        // when the id is unknown, so callers cannot tell these cases apart.
        if (magics != null) {
            for (MagicInfo info : magics) if (info.getMagicId() == magicId) return info;
        }
        return null;
    }

    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {
        // roomUid() gives 0 when there is no current room, so the request is still sent, with room
        // 0.
        return api.sendMagic(magicId, targetUid, roomUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> targetUids) {
        // The uids are joined with commas, e.g. [11, 22, 33] becomes "11,22,33"; an empty list
        // sends an empty string.
        return api.sendAllMicMagic(magicId, TextUtils.join(",", targetUids), roomUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        return api.getMagicWall(uid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info) {
        // Wraps the server's single-target result. onSendRoomMessageSuccess later recognises the
        // message by this attachment class.
        MagicAttachment attachment = new MagicAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC);
        attachment.setMagicReceivedInfo(info);
        return send(attachment);
    }

    public Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo info) {
        MagicAllMicAttachment attachment = new MagicAllMicAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC);
        attachment.setMultiMagicReceivedInfo(info);
        return send(attachment);
    }

    private Single<ChatRoomMessage> send(CustomAttachment attachment) {
        // Requires a current room, because the room id is read from mCurrentRoomInfo with no null
        // check.
        return IMNetEaseManager.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), attachment), false);
    }

    /** 自己发出的魔法消息不会再收到，在这里像收到一样播放并计魅力值 */
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // Only the two magic attachment classes go on; any other message returns before the charm
        // step.
        Object attachment = message.getAttachment();
        if (attachment instanceof MagicAttachment) {
            // The event carries the same received info that the attachment holds, so the sender
            // sees the same result as other listeners.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(57)
                    .setMagicReceivedInfo(((MagicAttachment) attachment).getMagicReceivedInfo()));
        } else if (attachment instanceof MagicAllMicAttachment) {
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(64)
                    .setMultiMagicReceivedInfo(((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo()));
        } else {
            return;
        }
        // Reached only for the two magic attachments, both of which are CustomAttachment, so this
        // cast holds.
        handleMagicGiftValue((CustomAttachment) attachment);
    }

    /** 魔法按 价格 x 数量 计入每个麦上接收者的魅力值 */
    public void handleMagicGiftValue(CustomAttachment attachment) {
        // The magic is dressed as a gift, so the shared gift charm path can count it.
        MultiGiftReceiveInfo value = new MultiGiftReceiveInfo();
        int magicId, number;
        if (attachment instanceof MagicAttachment) {
            MagicReceivedInfo info = ((MagicAttachment) attachment).getMagicReceivedInfo();
            value.setTargetUids(Collections.singletonList(info.getTargetUid()));
            magicId = info.getMagicId();
            number = info.getNumber();
        } else if (attachment instanceof MagicAllMicAttachment) {
            MultiMagicReceivedInfo info = ((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo();
            value.setTargetUids(info.getTargetUids());
            magicId = info.getMagicId();
            number = info.getNumber();
        } else {
            return;
        }
        // Relies on the cached catalogue: if the magic is not cached, or the room hides gift
        // values, nothing is counted.
        MagicInfo magic = getMagicInfo(magicId);
        if (magic == null || !AvRoomDataManager.get().isShowGiftValue()) return;
        GiftInfo gift = new GiftInfo();
        // The price is truncated to whole gold, e.g. 9.9 becomes 9.
        gift.setGoldPrice((int) magic.getPrice());
        value.setGift(gift);
        // A count of 0 or below counts as 1, e.g. number 0 with price 9.9 is counted as 9 x 1.
        value.setGiftNum(Math.max(1, number));
        GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(value));
    }

    private static long roomUid() {
        // 0 stands for no current room.
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }
}
