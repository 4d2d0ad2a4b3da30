/*
 * Drives room features under Robolectric against the in-process Backend and the NimServer
 * chat-room fake: password entry, public-screen messages, leaving, taking and losing seats, and
 * the owner's lock, invite, admin, follow, magic and kick actions. It also covers the owner's 更多
 * tools, the top menu, the room background, faces and the energy bottle. The package-level helpers
 * are static and shared with other test classes. owner creates an account with an open room, login
 * signs in a fresh user, and enter opens a room as the app does. leave after each test closes that
 * screen and releases AvRoomDataManager, and text, clickText and find search view trees.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import com.minevo.doudou.audio.widget.MusicPlayerView;
import com.minevo.xchat_android_core.player.PlayerModel;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.fragment.MicRoomFragment;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;

import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomInviteActivity;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.doudou.avroom.fragment.RoomPasswordDialog;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import com.minevo.xchat_android_library.utils.codec.DESUtils;

import server.Backend;

/** In a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Set by backend(); owner and login read it, so other classes call backend() before using
     * them.
     */
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        b = TestSupport.backend();
    }

    /** An account that is not logged in here; its room is opened through the backend. */
    static long owner(String query) throws Exception {
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        // erbanNo is the uid plus 100000, e.g. uid 7 gives 100007.
        u.put("erbanNo", uid + 100000);
        u.put("nick", "房主" + uid);
        u.put("avatar", b.url() + "files/a.png");
        b.users.put(uid, u);
        // Type 3 opens the room; the optional query is applied through room/update, e.g.
        // roomPwd=1234 puts a password on it.
        call("room/open?type=3&uid=" + uid);
        if (query != null) call("room/update?uid=" + uid + "&" + query);
        return uid;
    }

    /** Logs in a user who, as the app asks at sign-up, has a nick and an avatar. */
    static long login(String phone) throws Exception {
        long uid = b.newId();
        Map<String, Object> u = new HashMap<>();
        u.put("uid", uid);
        u.put("erbanNo", uid + 100000);
        u.put("phone", phone);
        u.put("nick", "用户" + uid);
        u.put("avatar", b.url() + "files/a.png");
        // The user record already holds nick and avatar, so login succeeds with the same data the
        // app asks for at sign-up.
        u.put("defUser", 1);
        b.users.put(uid, u);
        b.uidByPhone.put(phone, uid);
        // The password is stored DES-encrypted under the uid, and the phone maps to the uid, so
        // TestSupport.login with secret1 matches it.
        b.passwords.put(uid, DESUtils.encrypt("secret1"));
        return TestSupport.login(phone, "secret1");
    }

    /** Opens the room the way the home lists do, through AVRoomActivity.start. */
    static ActivityController<AVRoomActivity> enter(long roomUid) throws Exception {
        // The empty boss seat pulses its stars without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.application;
        // start only queues an intent on the application; it is taken back and built into a real
        // activity, then settled so room entry completes.
        AVRoomActivity.start(app, roomUid);
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivityController<AVRoomActivity> c = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        TestSupport.settle();
        // Kept so leave() can tear this screen down after the test.
        opened = c;
        return c;
    }

    /** The room screen of the running test, closed after it so it hears no later room's events. */
    static ActivityController<AVRoomActivity> opened;

    @After
    public void leave() {
        // Pause, stop and destroy run in lifecycle order, then the room data is released so the
        // next test starts outside any room.
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
        AvRoomDataManager.get().release();
    }

    static void clickText(View v, String text) {
        View t = text(v, text);
        // A missing label fails loudly rather than with a null pointer.
        if (t == null) throw new AssertionError("no " + text);
        t.performClick();
    }

    /**
     * Depth-first, root first: returns the first TextView whose text equals the string exactly, or
     * null.
     */
    static View text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Returns the first view of the type in depth-first pre-order, the root included, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void enterRoomWithPassword() throws Exception {
        login("13900001601");
        long owner = owner("roomPwd=1234");
        AVRoomActivity activity = enter(owner).get();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("pwdDialog");
        // A room with a password shows RoomPasswordDialog under the tag pwdDialog before the room
        // content.
        assertTrue(f instanceof RoomPasswordDialog);
        AlertDialog dialog = (AlertDialog) ((RoomPasswordDialog) f).getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty password is rejected as wrong.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The dialog's first EditText takes the password.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(owner, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MicRoomFragment);
        // onlineNum is 1 because this user is the only one in the room.
        assertEquals(1, AvRoomDataManager.get().mCurrentRoomInfo.onlineNum);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.room_content).getVisibility());
    }

    @Test
    public void sendPublicScreenTextAndClosedScreen() throws Exception {
        login("13900001901");
        long owner = owner(null);
        AVRoomActivity activity = enter(owner).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        EditText input = activity.findViewById(R.id.input_edit);
        activity.findViewById(R.id.input_send).performClick();
        // Sending with empty input is refused with a toast.
        assertEquals("请输入要发送的内容哦~", ShadowToast.getTextOfLatestToast());
        input.setText("大家好");
        activity.findViewById(R.id.input_send).performClick();
        TestSupport.settle();
        // The newest message in the room's history must be the one sent.
        assertEquals("大家好", NimServer.chatRoomHistory(roomId).get(NimServer.chatRoomHistory(roomId).size() - 1).getContent());
        // The owner closes the public screen through the backend, and settle lets the room hear
        // it.
        call("room/closeScreen?uid=" + owner + "&roomId=" + roomId + "&closeScreen=true");
        TestSupport.settle();
        input.setText("还在吗");
        activity.findViewById(R.id.input_send).performClick();
        // With the screen closed, the send is refused locally with a toast.
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveRoomFromMoreMenu() throws Exception {
        long me = login("13900002601");
        long owner = owner(null);
        AVRoomActivity activity = enter(owner).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        activity.findViewById(R.id.room_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A non-owner's more sheet has no room-settings entry.
        assertNull(text(sheet, "房间设置"));
        clickText(sheet, "退出房间");
        TestSupport.settle();
        assertTrue(activity.isFinishing());
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);
        // Once the user has left, a member lookup for them comes back empty.
        assertTrue(NIMClient.syncRequest(NimServer.fetchRoomMembers(roomId, Collections.singletonList(String.valueOf(me)))).data.isEmpty());
    }

    @Test
    public void takeSeatMuteAndLeaveSeat() throws Exception {
        long me = login("13900001701");
        AVRoomActivity activity = enter(owner(null)).get();
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        // Adapter position 1 is mic position 0, as the next assert shows; adapter position 0 is
        // the owner's seat.
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image).performClick();
        // until polls until the seat is confirmed.
        TestSupport.until(() -> AvRoomDataManager.get().isOnMic(me));
        assertEquals(0, AvRoomDataManager.get().getMicPosition(me));
        // Taking a seat switches RTC out of the audience role.
        assertFalse(RtcEngineManager.get().isAudienceRole);
        clickText(activity.findViewById(R.id.bottom_view), "麦:开");
        // 麦:开 mutes the local mic, and 声音:开 mutes remote audio.
        assertTrue(RtcEngineManager.get().isMute);
        clickText(activity.findViewById(R.id.bottom_view), "声音:开");
        assertTrue(RtcEngineManager.get().isRemoteMute);
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar).performClick();
        TestSupport.settle();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下麦").getParent()).performClick();
        TestSupport.until(() -> !AvRoomDataManager.get().isOnMic(me));
        assertFalse(AvRoomDataManager.get().isOnMic(me));
        assertTrue(RtcEngineManager.get().isAudienceRole);
    }

    @Test
    public void seatTakenByAnotherJustBeforeTheTapStaysTheirs() throws Exception {
        long me = login("13900001711");
        AVRoomActivity activity = enter(owner(null)).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        String guest = String.valueOf(owner(null));
        NIMClient.syncRequest(NimServer.peer(guest).enterChatRoom(roomId, null));
        TestSupport.settle();
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        // The guest claims mic position 0 just before this user taps the same seat.
        NIMClient.syncRequest(NimServer.peer(guest).offerQueue(roomId, "0", "{\"uid\":" + guest + ",\"nick\":\"房主" + guest + "\",\"avatar\":\"a\"}"));
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image).performClick();
        TestSupport.until(() -> AvRoomDataManager.get().isOnMic(guest));
        // The tap loses the race: the seat stays the guest's and this user is not seated.
        assertFalse(AvRoomDataManager.get().isOnMic(me));
        assertEquals(0, AvRoomDataManager.get().getMicPosition(guest));
    }

    @Test
    public void ownerLocksInvitesManagesFollowsCastsMagicAndKicks() throws Exception {
        long me = login("13900001801");
        // The user opens their own room, so they enter as its owner.
        call("room/open?type=3&uid=" + me);
        ActivityController<AVRoomActivity> c = enter(me);
        AVRoomActivity activity = c.get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        String guest = String.valueOf(owner(null));
        NIMClient.syncRequest(NimServer.peer(guest).enterChatRoom(roomId, null));
        TestSupport.settle();
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image).performClick();
        // An owner's tap on an empty seat opens a menu; 锁麦 locks mic position 0.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "锁麦");
        TestSupport.settle();
        assertTrue(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(0).mRoomMicInfo.isMicLock());

        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock_image).performClick();
        // The locked seat's menu offers 抱上麦, which starts the invite picker for a result.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抱上麦");
        Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
        RoomInviteActivity picker = Robolectric.buildActivity(RoomInviteActivity.class, invite).setup().get();
        TestSupport.settle();
        View row = text(picker.getWindow().getDecorView(), guest);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The picker's result is delivered back, which sends the invite.
        shadowOf(activity).receiveResult(invite, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.settle();
        RoomQueueMsgAttachment sent = (RoomQueueMsgAttachment) NimServer.chatRoomHistory(roomId).get(NimServer.chatRoomHistory(roomId).size() - 1).getAttachment();
        assertEquals(guest, sent.uid);
        // The invite is a queue attachment for the guest at mic position 0.
        assertEquals(0, sent.micPosition);

        // The guest takes mic position 1, which is adapter position 2.
        NIMClient.syncRequest(NimServer.peer(guest).offerQueue(roomId, "1", "{\"uid\":" + guest + ",\"nick\":\"房主" + guest + "\",\"avatar\":\"a\"}"));
        TestSupport.until(() -> AvRoomDataManager.get().isOnMic(guest));
        seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.avatar).performClick();
        TestSupport.settle();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为管理员").getParent()).performClick();
        TestSupport.settle();
        assertTrue(AvRoomDataManager.get().isRoomAdmin(guest));

        // A purse of 100 is set so that after the magic, 90 shows a cost of 10.
        b.purse(me)[0] = 100;
        seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.avatar).performClick();
        TestSupport.settle();
        TextView follow = ShadowDialog.getLatestDialog().findViewById(R.id.attention_btn);
        follow.performClick();
        TestSupport.settle();
        // The follow button's label turns to 已关注, and the backend records the follow.
        assertEquals("已关注", follow.getText().toString());
        assertTrue(call("fans/islike?uid=" + me + "&isLikeUid=" + guest).contains("\"data\":true"));
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "施魔法").getParent()).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        TestSupport.settle();
        assertEquals(90.0, b.purse(me)[0], 0.001);
        // The guest's magic wall counts one received.
        assertTrue(call("magic/wall?uid=" + guest).contains("\"amount\":1"));

        seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.avatar).performClick();
        TestSupport.settle();
        ((View) text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出房间").getParent()).performClick();
        ChatJobsTest.ok();
        TestSupport.until(() -> !AvRoomDataManager.get().isOnMic(guest));
        // After the kick the guest is no longer online in the room.
        assertFalse(NIMClient.syncRequest(NimServer.fetchRoomMembers(roomId, Collections.singletonList(guest))).data.get(0).isOnline());
    }

    @Test
    public void ownerUsesMoreToolsAndTopMenu() throws Exception {
        long me = login("13900002101");
        call("room/open?type=3&uid=" + me);
        AVRoomActivity activity = enter(me).get();
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.up_image).performClick();
        // The owner moves to seat 0, the owner's seat.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移到此座位");
        TestSupport.until(() -> AvRoomDataManager.get().isOwnerOnMic());
        assertTrue(AvRoomDataManager.get().isOwnerOnMic());

        clickText(activity.findViewById(R.id.bottom_view), "更多");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启魅力值");
        TestSupport.settle();
        // 开启魅力值 turns on gift values for the room.
        assertTrue(AvRoomDataManager.get().isShowGiftValue());
        clickText(activity.findViewById(R.id.bottom_view), "更多");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "计时");
        Dialog clock = ShadowDialog.getLatestDialog();
        ((RadioButton) clock.findViewById(R.id.rb_time_3)).setChecked(true);
        clock.findViewById(R.id.tv_ok).performClick();
        TestSupport.settle();
        assertTrue(AvRoomDataManager.get().isStartCountdown());

        activity.findViewById(R.id.room_more).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭房间公屏");
        TestSupport.settle();
        // 关闭房间公屏 sets the room's close-screen flag.
        assertTrue(AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen());
        activity.findViewById(R.id.room_more).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭我的礼物特效");
        // Turning off one's own gift effects is a local flag, so no settle is needed.
        assertFalse(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    /** The owner puts a background bought in the store on the room from 更多's themes; the room screen draws it. */
    @Test
    public void ownerSetsTheRoomBackgroundFromMoreTools() throws Exception {
        long me = login("13900002102");
        b.purse(me)[0] = 500;
        // A purse of 500 pays for background 1, so the store purchase succeeds before the room
        // opens.
        call("background/purse?uid=" + me + "&backgroundId=1");
        call("room/open?type=3&uid=" + me);
        AVRoomActivity activity = enter(me).get();
        View background = activity.findViewById(R.id.room_background);
        // Before a theme is applied, the room draws no background.
        assertEquals(View.GONE, background.getVisibility());
        clickText(activity.findViewById(R.id.bottom_view), "更多");
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_theme).performClick();
        TestSupport.settle();
        RecyclerView themes = more.findViewById(R.id.recyclerView);
        themes.measure(0, 0);
        // Lays out the theme list so that its first row exists to tap.
        themes.layout(0, 0, 1000, 1000);
        themes.getChildAt(0).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, background.getVisibility());
    }

    @Test
    public void seatedUserSendsFaceAndOpensEnergyBottle() throws Exception {
        long me = login("13900002501");
        DynamicFaceModel.get(); // the face list loads on first use; the dialog says "loading" until then
        AVRoomActivity activity = enter(owner(null)).get();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        clickText(activity.findViewById(R.id.bottom_view), "表情");
        // Off the mic, faces are refused with a toast.
        assertEquals("上麦才能发表情哦!", ShadowToast.getTextOfLatestToast());
        RecyclerView seats = find(activity.findViewById(R.id.micro_view), RecyclerView.class);
        seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image).performClick();
        TestSupport.until(() -> AvRoomDataManager.get().isOnMic(me));
        MusicPlayerView player = find(activity.getWindow().getDecorView(), MusicPlayerView.class);
        clickText(player, "播放");
        // The player finds no songs on the device and says so.
        assertTrue(text(player, "手机里没有找到歌曲") != null);
        clickText(player, "音量");
        SeekBar voice = ShadowDialog.getLatestDialog().findViewById(R.id.voice_seek);
        // The listener is called directly with fromUser true; progress 40 becomes recording volume
        // 40.
        shadowOf(voice).getOnSeekBarChangeListener().onProgressChanged(voice, 40, true);
        assertEquals(40, PlayerModel.get().getCurrentRecordingVolume());
        clickText(activity.findViewById(R.id.bottom_view), "表情");
        TestSupport.settle();
        // The first face in the dialog is sent, and the newest room message must be a
        // FaceAttachment.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        TestSupport.settle();
        List<ChatRoomMessage> history = NimServer.chatRoomHistory(roomId);
        assertTrue(history.get(history.size() - 1).getAttachment() instanceof FaceAttachment);

        activity.findViewById(R.id.play_dragon).performClick();
        TestSupport.settle();
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        // Starting the bottle adds exactly one room message.
        assertEquals(history.size() + 1, NimServer.chatRoomHistory(roomId).size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The second tap, a second later on the shadow clock, opens the bottle and clears
        // haveStartDragon.
        activity.findViewById(R.id.play_dragon).performClick();
        TestSupport.settle();
        assertFalse(AvRoomDataManager.get().haveStartDragon);
    }
}
