/*
 * Maps a custom IM message's JSON to the CustomAttachment subclass that handles it. parse reads
 * the two type codes, and create picks a class from them, by first and then, where classes share a
 * header, by second. parse then stamps both codes on the object and lets the object read its own
 * fields from the data object. packData builds the same three-key shape for sending, so parse and
 * packData must agree on the names first, second and data.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import static com.minevo.xchat_android_core.im.custom.bean.CustomAttachment.*;

/**
 * Turns the JSON of a custom message, {"first": n, "second": m, "data": {...}}, into the
 * attachment class of that pair. Pairs without a class of their own, and unreadable JSON, give a
 * plain CustomAttachment.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            // For null input parseObject returns null and the next line throws. Malformed JSON
            // throws here. Either way, the catch returns an empty CustomAttachment.
            JSONObject object = JSON.parseObject(json);
            // getIntValue answers 0 for a missing key, so a message without codes reaches create
            // as (0, 0).
            int first = object.getIntValue("first");
            int second = object.getIntValue("second");
            attachment = create(first, second);
            // Set again here because some classes in create are built with no arguments, so every
            // attachment ends up reporting the codes it arrived with.
            attachment.setFirst(first);
            attachment.setSecond(second);
            // A missing data key passes null to fromJson, and each subclass decides what that
            // means. If fromJson throws, the half-filled object is discarded and the catch
            // replaces it.
            attachment.fromJson(object.getJSONObject("data"));
        } catch (Exception e) {
            // The fallback is built with the no-argument constructor, so it does not carry the
            // message's codes.
            attachment = new CustomAttachment();
        }
        return attachment;
    }

    /**
     * Returns a new object for each message. Cases that break out of the switch fall through to
     * the generic attachment at the end.
     */
    private static CustomAttachment create(int first, int second) {
        switch (first) {
            case CUSTOM_MSG_HEADER_TYPE_ROOM_TIP:
                return new RoomTipAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_GIFT:
                return new GiftAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI:
                return new OpenRoomNotiAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_QUEUE:
            // Queue and kick-mic messages share one class, which can tell them apart by first.
            case CUSTOM_MSG_HEADER_TYPE_KICK_MIC:
                return new RoomQueueMsgAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_FACE:
            // Face and dragon-bar messages share FaceAttachment.
            case CUSTOM_MSG_DRAGON_BAR:
                return new FaceAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_NOTICE:
                return new NoticeAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_PACKET:
                return new RedPacketAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT:
                // Within the multi-gift header, only the lucky sub-type has its own class. Every
                // other second value, including unknown ones, is treated as an ordinary
                // multi-gift.
                return second == CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT
                        ? new MultiLuckyGiftAttachment() : new MultiGiftAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_LOTTERY:
                return new LotteryAttachment(first, second);
            case CUSTOM_MESS_HEAD_NOBLE:
                return new NobleAttachment(first, second);
            case CUSTOM_MESS_HEAD_CAR:
                return new CarAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC:
                // Only the single-magic sub-type becomes a MagicAttachment. Every other second
                // value, including unknown ones, becomes an all-mic magic attachment.
                return second == CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC
                        ? new MagicAttachment(first, second) : new MagicAllMicAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING:
                // Tested in order: result first, then attack. Any other second value is treated as
                // a status update.
                if (second == CUSTOM_NOTI_SUB_GAME_RESULT) {
                    return new MonsterHuntingResultAttachment(first, second);
                }
                return second == CUSTOM_NOTI_SUB_GAME_ATTACK
                        ? new MonsterAttackAttachment(first, second) : new MonsterStatusAttachment(first, second);
            case CUSTOM_MSG_MONSTER_AWARD:
                return new MonsterAwardAttachment(first, second);
            case CUSTOM_MSG_UPDATE_ROOM_INFO:
                return new RoomInfoAttachment(first, second);
            case CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY:
                // Receiving lucky money gives the tips attachment. Any other sub-type, unknown
                // ones included, gives the lucky money attachment itself.
                return second == CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY
                        ? new LuckyMoneyTipsAttachment() : new LuckyMoneyAttachment();
            case CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP:
                // Family, team and voice shares have classes of their own. Every other second
                // value, unknown ones included, is read as a room share.
                switch (second) {
                    case CUSTOM_MSG_SHARE_FAMILY:
                        return new InAppSharingFamilyAttachment();
                    case CUSTOM_MSG_SHARE_TEAM:
                        return new InAppSharingTeamAttachment();
                    case CUSTOM_MSG_SHARE_VOICE:
                        return new InAppSharingVoiceAttachment();
                    default:
                        return new InAppSharingRoomAttachment();
                }
            case CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG:
                return new SysMsgAttachment(first, second);
            case CUSTOM_MSG_LEVEL_UP:
                return new LevelUpAttachment(first, second);
            case CUSTOM_MSG_BOX:
                // The send-gift code is tested before the below-all-gift range. Even if the
                // send-gift code were smaller than the all-gift code, it would still become a
                // multi-gift rather than a prize. Every other code below the all-gift one becomes
                // a prize attachment.
                if (second == CUSTOM_MSG_SUB_BOX_ALL_GIFT) {
                    return new RoomBoxGiftAttachment(first, second);
                } else if (second == CUSTOM_MSG_SUB_BOX_SEND_GIFT) {
                    return new MultiGiftAttachment(first, second);
                } else if (second < CUSTOM_MSG_SUB_BOX_ALL_GIFT) {
                    return new RoomBoxPrizeAttachment(first, second);
                }
                // Codes above the all-gift code that are not the send-gift code end up here and
                // get the generic attachment.
                break;
            case CUSTOM_MSG_KTV:
                return new MusicInfoAttachment(first, second);
            case CUSTOM_MSG_PUBLIC_CHAT_HALL:
                // A hall gift reuses GiftAttachment, the same class as room gifts. Hall codes not
                // listed break out to the generic attachment.
                if (second == CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT) {
                    return new GiftAttachment(first, second);
                } else if (second == CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT) {
                    return new AitFriendsAttachment();
                } else if (second == CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME) {
                    return new AitMeAttachment();
                }
                break;
            case CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY:
                // Works, topic and H5 system notices each have a class. Any other code breaks out
                // to the generic attachment.
                if (second == CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS) {
                    return new SysMsgMengShengCommunityAttachment(first, second);
                } else if (second == CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC) {
                    return new SysMsgMengShengTopicAttachment(first, second);
                } else if (second == CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5) {
                    return new SysMsgMengShengH5Attachment(first, second);
                }
                break;
            case CUSTOM_MSG_ROOM_GIFT_VALUE:
                return new RoomGiftValueAttachment(first, second);
            default:
                break;
        }
        // This generic object still carries both codes, so callers can recognise it by first and
        // second.
        return new CustomAttachment(first, second);
    }

    /** The JSON of an attachment; data is left out when null. */
    public static String packData(int first, int second, JSONObject data) {
        // For example, packData(a, b, null) gives JSON with only first and second. parse then
        // calls fromJson with null on whichever class (a, b) selects.
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }
}
