/*
 * Declares the gift operations offered to the rest of the app. These are loading bag gifts,
 * looking gifts up by type or id, taking in chat room messages, and sending gifts in a room or the
 * public chat hall. A gift can go to one user, to several users on the mic, or to the whole mic.
 * The send methods return the raw ServiceResult envelope, so callers check success themselves.
 * getRankGiftPanel alone answers an unwrapped bean.
 */
package com.minevo.xchat_android_core.gift;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import io.reactivex.Single;

public interface IGiftModel {

    Single<ServiceResult<List<GiftInfo>>> requestBagGiftInfos();

    List<GiftInfo> getGiftInfosByType();

    /**
     * This overload filters by the given gift type. What the no-argument form returns is left to
     * the implementation.
     */
    List<GiftInfo> getGiftInfosByType(int giftType);

    /**
     * The IM layer hands incoming and successfully sent chat room messages to the model through
     * these two methods.
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void onSendRoomMessageSuccess(ChatRoomMessage message);

    Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(GiftInfo giftInfo, long targetUid, long roomId, int num, int type, String msg, boolean isBag);

    Single<ServiceResult<GiftReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long uid, int giftNum, String tabType, boolean isBag);

    Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomId, int num, int goldPrice, String tabType, boolean isBag);

    /**
     * The only send method that answers a list, holding one lucky-gift result for each target.
     */
    Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomId, int giftNum, int goldPrice);

    Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(ChatRoomMessage msg, List<Long> targetUids, long roomId, String tabType);

    Single<ServiceResult<GiftReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int giftNum, String tabType, boolean isBag);

    GiftInfo findGiftInfoById(int giftId);

    Single<RankGiftPanelInfo> getRankGiftPanel(long uid);
}
