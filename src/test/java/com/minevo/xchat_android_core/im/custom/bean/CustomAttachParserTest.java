/*
 * Checks that CustomAttachParser turns a JSON message into the attachment class picked by its
 * "first" and "second" codes, and that the object keeps both codes. Unknown pairs and text that is
 * not JSON both give a plain CustomAttachment. A message with no "data" object still parses, with
 * its fields left null. Each case goes through parse, which casts the result, and assertParsed,
 * which builds a message with an empty data object.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;

import org.junit.Test;

public class CustomAttachParserTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own parser.
     */
    private final CustomAttachParser parser = new CustomAttachParser();

    private CustomAttachment parse(String json) {
        // A result that is not a CustomAttachment fails the test here with a ClassCastException
        // rather than an assertion message.
        return (CustomAttachment) parser.parse(json);
    }

    private void assertParsed(int first, int second, Class<?> type) {
        // For first 3 and second 31 this builds {"first":3,"second":31,"data":{}}; the empty data
        // object means only the choice of class is tested, not the reading of fields.
        CustomAttachment attachment = parse("{\"first\":" + first + ",\"second\":" + second + ",\"data\":{}}");
        // assertSame on the class demands the exact class, so a subclass fails; the message, such
        // as "3/31", names the failing pair.
        assertSame(first + "/" + second, type, attachment.getClass());
        assertEquals(first, attachment.getFirst());
        assertEquals(second, attachment.getSecond());
    }

    @Test
    public void everyPairGetsItsClass() {
        // Each row is {first, second, expected class}. Several pairs share one class. Rows such as
        // 26/267, 28/283, 38/384 and 99/991 expect the base CustomAttachment, so an unlisted
        // second code, even under a known first code, must fall back.
        Object[][] cases = {
                {2, 21, RoomTipAttachment.class}, {3, 31, GiftAttachment.class}, {3, 33, GiftAttachment.class},
                {6, 61, OpenRoomNotiAttachment.class}, {8, 81, RoomQueueMsgAttachment.class},
                {18, 182, RoomQueueMsgAttachment.class}, {9, 91, FaceAttachment.class}, {25, 253, FaceAttachment.class},
                {10, 101, NoticeAttachment.class}, {11, 111, RedPacketAttachment.class},
                {12, 121, MultiGiftAttachment.class}, {12, 122, MultiLuckyGiftAttachment.class},
                {13, 131, LotteryAttachment.class}, {14, 141, NobleAttachment.class}, {15, 159, CarAttachment.class},
                {16, 161, MagicAttachment.class}, {16, 162, MagicAllMicAttachment.class},
                {17, 171, MonsterStatusAttachment.class}, {17, 172, MonsterStatusAttachment.class},
                {17, 173, MonsterHuntingResultAttachment.class}, {17, 174, MonsterAttackAttachment.class},
                {19, 191, MonsterAwardAttachment.class}, {20, 202, RoomInfoAttachment.class},
                {21, 211, LuckyMoneyAttachment.class}, {21, 212, LuckyMoneyTipsAttachment.class},
                {22, 221, InAppSharingRoomAttachment.class}, {22, 222, InAppSharingFamilyAttachment.class},
                {22, 223, InAppSharingTeamAttachment.class}, {22, 224, InAppSharingVoiceAttachment.class},
                {23, 231, SysMsgAttachment.class}, {24, 241, LevelUpAttachment.class},
                {26, 261, RoomBoxPrizeAttachment.class}, {26, 264, RoomBoxPrizeAttachment.class},
                {26, 265, RoomBoxGiftAttachment.class}, {26, 266, MultiGiftAttachment.class},
                {26, 267, CustomAttachment.class}, {27, 2712, MusicInfoAttachment.class},
                {28, 281, GiftAttachment.class}, {28, 282, AitFriendsAttachment.class},
                {28, 283, CustomAttachment.class}, {28, 284, AitMeAttachment.class},
                {38, 381, SysMsgMengShengCommunityAttachment.class}, {38, 382, SysMsgMengShengTopicAttachment.class},
                {38, 383, SysMsgMengShengH5Attachment.class}, {38, 384, CustomAttachment.class},
                {42, 421, RoomGiftValueAttachment.class}, {99, 991, CustomAttachment.class},
        };
        // The loop stops at the first failing row, so rows after it go unchecked in that run.
        for (Object[] c : cases) {
            assertParsed((Integer) c[0], (Integer) c[1], (Class<?>) c[2]);
        }
    }

    @Test
    public void unreadableJsonGivesPlainAttachment() {
        CustomAttachment attachment = parse("not json");
        assertSame(CustomAttachment.class, attachment.getClass());
        // 0 is the int default, which shows that no code was read from the bad input.
        assertEquals(0, attachment.getFirst());
    }

    @Test
    public void missingDataLeavesFieldsEmpty() {
        // The "data" key is missing entirely, yet the pair must still give a GiftAttachment and
        // not throw.
        GiftAttachment attachment = (GiftAttachment) parse("{\"first\":3,\"second\":31}");
        assertNull(attachment.getGiftReceiveInfo());
    }
}
