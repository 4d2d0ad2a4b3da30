/*
 * Drives the app's gift-sending screens under Robolectric against a local backend and checks the
 * results on that backend. Each test logs in, sets the user's gold in the backend purse, reaches a
 * gift dialog or calls GiftModel directly, and then compares the purse and chat-room history with
 * the gift's price. The helpers share the static backend, which `backend()` prepares once for the
 * class. `leave()` releases the current room after every test. The banner test relies on chat
 * screens left open by earlier tests and closes their dialogs too.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.avroom.gift.RankGiftDialog;
import com.minevo.xchat_android_core.initial.InitialModel;
import android.widget.TextView;
import com.minevo.doudou.ui.widget.gift.AllServiceGiftDialog;
import com.minevo.doudou.ui.widget.gift.LevelOneGiftDialog;
import com.minevo.doudou.ui.widget.gift.LevelTwoGiftDialog;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import io.reactivex.Single;
import org.robolectric.RuntimeEnvironment;
import android.support.v7.widget.RecyclerView;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.xchat_android_core.gift.GiftModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.HashMap;
import java.util.Map;

import server.Backend;

/** Gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
    /**
     * Backend shared by every test and helper; the helpers read and write its `users` map and
     * purses directly.
     */
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        // Both this backend and RoomJobsTest's setup must be ready before any test, because the
        // room tests reuse RoomJobsTest's login, enter and owner helpers.
        b = TestSupport.backend();
        RoomJobsTest.backend();
    }

    @After
    public void leave() {
        // Clears the current room and its data, so a room set by one test does not leak into the
        // next test's gift sends.
        AvRoomDataManager.get().release();
    }

    private static long otherUser() {
        // Registers a user only in the backend's user table. Its erbanNo is the id plus 100000 and
        // its nick is built from the id, so each call gives distinct values.
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("erbanNo", uid + 100000);
        u.put("nick", "好友" + uid);
        b.users.put(uid, u);
        return uid;
    }

    /** Opens a private chat the way the app does (MainActivity sets its actions) and taps the gift action. */
    private static Activity chatGift(long with) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling `get()` here starts GiftModel before `settle()`, so the gift list is already
        // loaded when the dialog opens.
        GiftModel.get();
        TestSupport.settle();
        NimP2PMessageActivity.start(main, String.valueOf(with));
        // The chat activity is built from the intent MainActivity recorded, so it gets the same
        // extras the app would pass.
        Activity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        ArrayList<View> found = new ArrayList<>();
        // Looks up views by visible text "+" first, which opens the action panel; the gift action
        // is then found by content description, not by text.
        chat.getWindow().getDecorView().findViewsWithText(found, "+", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.clear();
        chat.getWindow().getDecorView().findViewsWithText(found, "礼物", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        TestSupport.settle();
        return chat;
    }

    @Test
    public void giftInPrivateChatCostsItsPrice() throws Exception {
        long me = TestSupport.login("13800029001", "pw29");
        // Index 0 of the purse array is the gold balance that the assertions read.
        b.purse(me)[0] = 100;
        long friend = otherUser();
        chatGift(friend);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        dialog.findViewById(R.id.btn_send).performClick();
        TestSupport.settle();
        // 100 gold minus one default gift at price 1 leaves 99; the third argument is the allowed
        // delta for the double comparison.
        assertEquals(99, b.purse(me)[0], 0);
    }

    @Test
    public void tooLittleGoldLeadsToCharge() throws Exception {
        long me = TestSupport.login("13800029002", "pw29");
        Activity chat = chatGift(otherUser());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        TestSupport.settle();
        // With no gold set in the purse, sending shows the toast, starts ChargeActivity and leaves
        // the balance at 0.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, b.purse(me)[0], 0);
    }

    /** A room opened on the backend by another user, the app's current room. */
    private static long inRoom() throws Exception {
        long owner = otherUser();
        // Opens the room on the backend only. The client's current room is then set by hand,
        // without AVRoomActivity, so GiftModel calls have a room to target.
        call("room/open?type=3&uid=" + owner);
        RoomInfo room = new RoomInfo();
        room.setUid(owner);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        GiftModel.get();
        TestSupport.settle();
        return owner;
    }

    private static <T> T await(Single<T> single) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // The callback stores either the value or the error in one box. `TestSupport.await` waits
        // for it, and an error becomes an AssertionError that fails the test.
        single.subscribe((v, t) -> box.set(v != null ? v : t));
        Object v = TestSupport.await(box);
        if (v instanceof Throwable) throw new AssertionError((Throwable) v);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    @Test
    public void roomGiftsToOneWholeMicAndLuckyBagCostTheirPrice() throws Exception {
        long me = TestSupport.login("13800027001", "pw27");
        b.purse(me)[0] = 1000;
        long owner = inRoom(), guest = otherUser();
        GiftInfo rose = GiftModel.get().findGiftInfoById(1), candy = GiftModel.get().findGiftInfoById(2), bag = GiftModel.get().findGiftInfoById(4);
        // 5 of gift 1 take 1000 down to 995.
        assertTrue(await(GiftModel.get().sendRoomGift(rose, owner, owner, 5, 1, null, false)).isSuccess());
        assertEquals(995, b.purse(me)[0], 0);
        // Gift 2 costs 10 (checked at the end), so 2 receivers × 2 gifts × 10 take 995 down to
        // 955.
        assertTrue(await(GiftModel.get().sendRoomMultiGift(2, Arrays.asList(owner, guest), owner, 2, 10, null, false)).isSuccess());
        assertEquals(955, b.purse(me)[0], 0);
        // The lucky bag is sent to both mic users and returns one result per receiver; it takes
        // 955 down to 915.
        ServiceResult<List<MultiLuckyGiftReceiveInfo>> lucky = await(GiftModel.get().sendLuckyBagToWholeMicro(4, Arrays.asList(owner, guest), owner, 1, bag.getGoldPrice()));
        assertEquals(2, lucky.getData().size());
        assertEquals(915, b.purse(me)[0], 0);
        assertEquals(10, candy.getGoldPrice());
    }

    @Test
    public void roomGiftButtonSendsToTheChosenSeat() throws Exception {
        long me = RoomJobsTest.login("13900002701");
        b.purse(me)[0] = 100;
        AVRoomActivity room = RoomJobsTest.enter(RoomJobsTest.owner(null)).get();
        RoomJobsTest.clickText(room.findViewById(R.id.bottom_view), "礼物");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        // With no one seated yet, the send is refused with a toast before any backend call.
        assertEquals("暂无成员在麦上", ShadowToast.getTextOfLatestToast());
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), guest = String.valueOf(otherUser());
        NimServer.setUserInfo(guest, "麦上好友", b.url() + "files/a.png", GenderEnum.MALE);
        // A second NIM peer joins the chat room and is queued with user JSON, which puts "麦上好友" in
        // a seat the gift dialog can list.
        NimServer.peer(guest).enterChatRoom(roomId, null);
        NimServer.peer(guest).offerQueue(roomId, "0", "{\"uid\":" + guest + ",\"nick\":\"麦上好友\",\"avatar\":\"" + b.url() + "files/a.png\"}");
        TestSupport.settle();
        RoomJobsTest.clickText(room.findViewById(R.id.bottom_view), "礼物");
        TestSupport.settle();
        Dialog gifts = ShadowDialog.getLatestDialog();
        ((View) RoomJobsTest.text(gifts.getWindow().getDecorView(), "麦上好友").getParent()).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        TestSupport.settle();
        List<ChatRoomMessage> said = NimServer.chatRoomHistory(roomId);
        // The last chat-room message must carry the GiftAttachment sent by the button. Its target
        // and count are checked against the seated guest and the purse.
        GiftReceiveInfo sent = ((GiftAttachment) said.get(said.size() - 1).getAttachment()).getGiftReceiveInfo();
        assertEquals(Long.parseLong(guest), sent.getTargetUid());
        // Expected balance is 100 − price × count, using whichever gift the dialog had selected.
        assertEquals(100 - GiftModel.get().findGiftInfoById(sent.getGiftId()).getGoldPrice() * sent.getGiftNum(), b.purse(me)[0], 0);
    }

    @Test
    public void tooLittleGoldAndExpiredGiftTellTheRoom() throws Exception {
        TestSupport.login("13800027002", "pw27");
        long owner = inRoom();
        List<Integer> events = new ArrayList<>();
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(e -> events.add(e.getEvent()));
        // This user's purse is never funded, so sending gift 3 fails for lack of gold.
        await(GiftModel.get().sendRoomGift(GiftModel.get().findGiftInfoById(3), owner, owner, 1, 1, null, false));
        GiftInfo gone = new GiftInfo();
        gone.setGiftId(99);
        gone.setGiftType(2);
        // Gift id 99 is built only on the client, so the backend rejects it. Both failures must
        // raise their room events (16 and 54) on the chat-room event stream.
        await(GiftModel.get().sendRoomGift(gone, owner, owner, 1, 1, null, false));
        TestSupport.settle();
        assertTrue(events.contains(16));
        assertTrue(events.contains(54));
    }

    @Test
    public void heatRankGiftFromItsPanelRaisesTheRoomsHeat() throws Exception {
        long me = TestSupport.login("13800028001", "pw28");
        b.purse(me)[0] = 100;
        long owner = RoomJobsTest.owner(null);
        // Sets the box open state on the init result before entering, so the room's treasure-box
        // icon opens the heat-rank gift panel.
        await(InitialModel.get().init(false)).setBoxOpenState(3);
        Activity room = RoomJobsTest.enter(owner).get();
        room.findViewById(R.id.iv_treasure_box).performClick();
        RankGiftDialog panel = (RankGiftDialog) ShadowDialog.getLatestDialog();
        // The first tap comes before the panel's data has loaded, so the panel shows the
        // initialising toast and sends nothing.
        panel.findViewById(R.id.btnSend).performClick();
        assertEquals("数据初始化中,请稍后再试~", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // After loading, the room's heat starts at 0.
        assertEquals("0", ((TextView) panel.findViewById(R.id.tvHeatValue)).getText().toString());
        panel.findViewById(R.id.btnSend).performClick();
        TestSupport.settle();
        // The panel's first gift is the one sent by default; the backend's hit-call record must
        // show heat equal to its price.
        GiftInfo first = await(GiftModel.get().getRankGiftPanel(me)).getGiftList().get(0);
        assertEquals(100 - first.getGoldPrice(), b.purse(me)[0], 0);
        assertTrue(call("hit-call/giftPanel?roomUid=" + owner + "&uid=" + me).contains("\"hotVal\":\"" + first.getGoldPrice() + "\""));
    }

    @Test
    public void giftInThePublicHallFromASpeakersCard() throws Exception {
        long me = TestSupport.login("13800030001", "pw30");
        b.purse(me)[0] = 10;
        String other = String.valueOf(otherUser());
        Activity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class).setup().get();
        TestSupport.settle();
        // A peer enters public hall room "1" and speaks, so the hall list gets a message row with
        // that peer's avatar.
        NimServer.peer(other).enterChatRoom("1", null);
        NimServer.peer(other).sendChatRoomText("1", "你好");
        TestSupport.settle();
        RecyclerView list = hall.findViewById(R.id.rv_messages);
        // Robolectric does not lay out the RecyclerView on its own; measuring and laying it out
        // creates the child rows clicked below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_avatar).performClick();
        TestSupport.settle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "送礼物", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof GiftDialog);
        gifts.findViewById(R.id.btn_send).performClick();
        TestSupport.settle();
        // 10 gold minus one gift at price 1 leaves 9, and the hall's last message is the gift.
        assertEquals(9, b.purse(me)[0], 0);
        List<ChatRoomMessage> said = NimServer.chatRoomHistory("1");
        assertTrue(said.get(said.size() - 1).getAttachment() instanceof GiftAttachment);
    }

    @Test
    public void bigGiftBannerOpensItsRoom() throws Exception {
        long me = TestSupport.login("13800031001", "pw31");
        b.purse(me)[0] = 3000;
        long owner = inRoom();
        // The open chat screen is where banners appear; its own gift dialog is dismissed so
        // `getLatestDialog` later returns the banner.
        Activity chat = chatGift(otherUser());
        ShadowDialog.getLatestDialog().dismiss();
        // Three of gift 3 give a LevelTwoGiftDialog banner. A single one sent next queues a
        // LevelOneGiftDialog, which shows only after the first banner closes.
        await(GiftModel.get().sendRoomGift(GiftModel.get().findGiftInfoById(3), owner, owner, 3, 1, null, false));
        TestSupport.settle();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner instanceof LevelTwoGiftDialog);
        await(GiftModel.get().sendRoomGift(GiftModel.get().findGiftInfoById(3), owner, owner, 1, 1, null, false));
        TestSupport.settle();
        banner.findViewById(R.id.enter_room_view).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // The banner starts AVRoomActivity with the sending room's owner as ROOM_UID.
        assertEquals(owner, next.getLongExtra("ROOM_UID", 0));
        banner.dismiss();
        TestSupport.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LevelOneGiftDialog);
        // The chat screens of earlier tests heard both banners too: close theirs, in turn.
        for (int i = 0; i < 2; i++) {
            // Each pass closes the top banner on every open screen; the second pass closes the
            // level-one banners shown once the level-two ones go away.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AllServiceGiftDialog) d.dismiss();
            TestSupport.settle();
        }
    }
}
