/*
 * Value object for room events. It is built by chaining Lombok setters, and subscribers read it by
 * its event code.
 */
package com.minevo.xchat_android_core.manager;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NobleAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.room.auction.bean.AuctionInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One room event posted through IMNetEaseManager.getChatRoomEventObservable(). event is the code
 * (1 entered, 2 kicked out, 3 message, 4 kicked off the mic, ...); which of the other fields is set
 * depends on it. Setters return this so an event is built in one expression.
 */
@Getter
@Setter
@Accessors(chain = true, prefix = {"m", ""})
public class RoomEvent {
    // The code that tells subscribers which other fields to read; fields that do not belong to the
    // code stay null or 0.
    private int event;
    private String account;
    private int micPosition;
    private int posState;
    private List<Integer> micPositionList;
    private ChatRoomKickOutEvent reason;
    private ChatRoomMessage chatRoomMessage;
    private CustomAttachment customAttachment;
    private RoomInfo roomInfo;
    // Public as well as having accessors, so code can also set it directly outside the setter
    // chain.
    public RoomQueueInfo roomQueueInfo;
    private WalletInfo walletInfo;
    private AuctionInfo auctionInfo;
    private GiftReceiveInfo giftReceiveInfo;
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    private List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos;
    private MagicReceivedInfo magicReceivedInfo;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;
    private RoomQueueMsgAttachment queueMsgAttachment;
    private NobleAttachment roomNobleMsgAttachment;
    // Lombok strips the prefix m only when a capital letter follows it. So this field gets
    // setRoomCarMsgAttachment, while micPosition and monsterAwardAttachment keep their full names
    // through the empty prefix.
    public CarAttachment mRoomCarMsgAttachment;
    private MonsterAwardAttachment monsterAwardAttachment;
    private MonsterStatusAttachment monsterStatusAttachment;
    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;
    // Kept as a fastjson object, so readers take fields by key.
    private JSONObject monsterAttackReceiveInfo;
}
