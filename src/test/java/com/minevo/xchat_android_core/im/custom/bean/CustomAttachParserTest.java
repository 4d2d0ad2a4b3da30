package com.minevo.xchat_android_core.im.custom.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class CustomAttachParserTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    private CustomAttachment parse(String json) {
        return (CustomAttachment) parser.parse(json);
    }

    private void assertParsed(int first, int second, Class<?> type) {
        CustomAttachment attachment = parse("{\"first\":" + first + ",\"second\":" + second + ",\"data\":{}}");
        assertSame(first + "/" + second, type, attachment.getClass());
        assertEquals(first, attachment.getFirst());
        assertEquals(second, attachment.getSecond());
    }

    @Test
    public void everyPairGetsItsClass() {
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
        for (Object[] c : cases) {
            assertParsed((Integer) c[0], (Integer) c[1], (Class<?>) c[2]);
        }
    }

    @Test
    public void unreadableJsonGivesPlainAttachment() {
        CustomAttachment attachment = parse("not json");
        assertSame(CustomAttachment.class, attachment.getClass());
        assertEquals(0, attachment.getFirst());
    }

    @Test
    public void missingDataLeavesFieldsEmpty() {
        GiftAttachment attachment = (GiftAttachment) parse("{\"first\":3,\"second\":31}");
        assertNull(attachment.getGiftReceiveInfo());
    }

    @Test
    public void giftRoundTrip() {
        GiftAttachment sent = new GiftAttachment(3, 31);
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setUid(7);
        info.setTargetUid(8);
        info.setGiftNum(3);
        GiftInfo gift = new GiftInfo();
        gift.setGiftId(5);
        gift.setGoldPrice(100);
        info.setGift(gift);
        sent.setUid("7");
        sent.setGiftReceiveInfo(info);
        GiftAttachment got = (GiftAttachment) parse(sent.toJson(true));
        assertEquals("7", got.getUid());
        assertEquals(8, got.getGiftReceiveInfo().getTargetUid());
        assertEquals(3, got.getGiftReceiveInfo().getGiftNum());
        assertEquals(100, got.getGiftReceiveInfo().getGift().getGoldPrice());
    }

    @Test
    public void faceListNobleAndTipRoundTrip() {
        FaceAttachment face = new FaceAttachment(25, 252);
        FaceReceiveInfo receive = new FaceReceiveInfo();
        receive.setFaceId(26);
        receive.setResultIndexes(Arrays.asList(11, 13));
        face.setUid(9);
        face.setFaceReceiveInfos(Collections.singletonList(receive));
        FaceAttachment gotFace = (FaceAttachment) parse(face.toJson(false));
        assertEquals(9, gotFace.getUid());
        assertEquals(Arrays.asList(11, 13), gotFace.getFaceReceiveInfos().get(0).getResultIndexes());

        NobleAttachment noble = new NobleAttachment(14, 142);
        noble.uid = 4;
        noble.nick = "n";
        noble.nobleInfo = new NobleInfo();
        noble.nobleInfo.setLevel(6);
        NobleAttachment gotNoble = (NobleAttachment) parse(noble.toJson(false));
        assertEquals(4, gotNoble.uid);
        assertEquals(6, gotNoble.nobleInfo.getLevel());

        RoomTipAttachment tip = new RoomTipAttachment(2, 22);
        tip.setUid(1);
        tip.setTargetUid(2);
        tip.setTargetNick("owner");
        RoomTipAttachment gotTip = (RoomTipAttachment) parse(tip.toJson(false));
        assertEquals(2, gotTip.getTargetUid());
        assertEquals("owner", gotTip.getTargetNick());
    }

    @Test
    public void payloadOnlyAttachmentsRoundTrip() {
        MusicInfoAttachment music = new MusicInfoAttachment(27, 271);
        MusicInfo info = new MusicInfo();
        info.setMusicId(12);
        info.setMusicName("song");
        music.setMusicInfo(info);
        MusicInfoAttachment got = (MusicInfoAttachment) parse(music.toJson(false));
        assertEquals(12, got.getMusicInfo().getMusicId());
        assertEquals("song", got.getMusicInfo().getMusicName());

        NoticeAttachment notice = (NoticeAttachment) parse("{\"first\":10,\"second\":101,\"data\":{\"msg\":\"hi\"}}");
        assertEquals("hi", ((NoticeAttachment) parse(notice.toJson(false))).getData().getString("msg"));

        MonsterAwardAttachment award = (MonsterAwardAttachment) parse("{\"first\":19,\"second\":191,\"data\":{\"routerType\":7}}");
        assertEquals(7, award.routerType);
    }

    @Test
    public void noArgumentAttachmentsKnowTheirPair() {
        assertEquals(22, new InAppSharingVoiceAttachment().getFirst());
        assertEquals(224, new InAppSharingVoiceAttachment().getSecond());
        assertEquals(212, new LuckyMoneyTipsAttachment().getSecond());
        assertEquals(122, new MultiLuckyGiftAttachment().getSecond());
        assertEquals(284, new AitMeAttachment().getSecond());
    }
}
