/*
 * Drives the room tool screens end to end under Robolectric: room settings and the topic editor,
 * the manager list, sharing, rankings from the first seat, room messages and the online list. Each
 * test logs in through the RoomJobsTest helpers, enters a room, clicks through real views, and
 * then checks toasts, the room info held by AvRoomDataManager, or the fake NIM server's state.
 * Screens opened by a click are taken from the shadow's started-intent queue and built by hand, so
 * every screen must be opened with open() right after the click that launched it.
 * TestSupport.settle() follows each step that waits on backend or NIM work.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.call;
import static com.minevo.doudou.jobs.RoomJobsTest.clickText;
import static com.minevo.doudou.jobs.RoomJobsTest.enter;
import static com.minevo.doudou.jobs.RoomJobsTest.find;
import static com.minevo.doudou.jobs.RoomJobsTest.login;
import static com.minevo.doudou.jobs.RoomJobsTest.owner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.RoomManagerListActivity;
import com.minevo.doudou.avroom.activity.RoomMsgActivity;
import com.minevo.doudou.avroom.activity.RoomSettingActivity;
import com.minevo.doudou.avroom.activity.RoomTitleEditActivity;
import com.minevo.doudou.avroom.fragment.OnlineUserFragment;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.Backend;

/** The tools of a room (settings, share, rankings, messages). */
@RunWith(RobolectricTestRunner.class)
public class RoomToolsJobsTest {
    /**
     * Shared backend for the class, used directly only to fund a purse in the rankings test.
     */
    private static Backend b;

    @BeforeClass
    public static void backend() throws Exception {
        // RoomJobsTest's class setup runs first, and only then is the backend taken from
        // TestSupport.
        RoomJobsTest.backend();
        b = TestSupport.backend();
    }

    @After
    public void leave() {
        // Reuses RoomJobsTest's per-test teardown after every test here.
        new RoomJobsTest().leave();
    }

    /** The logged-in user opens their own room and enters it. */
    private static AVRoomActivity myRoom(String phone) throws Exception {
        // The uid returned by login is both the owner and the room key: room/open with type=3
        // opens a room for that uid, and enter(me) joins it.
        long me = login(phone);
        call("room/open?type=3&uid=" + me);
        return enter(me).get();
    }

    private static String roomId() {
        // Reads the room the client is in now, so it only makes sense after a room has been
        // entered.
        return String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Robolectric pops this intent off the queue, so each launch can be consumed once; calling
        // open twice for one click fails on the second call.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen has its views inflated.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View sheet() {
        // Root view of the most recently shown dialog; valid only right after the click that
        // showed the sheet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void ownerSavesRoomSettings() throws Exception {
        AVRoomActivity room = myRoom("13900002001");
        room.findViewById(R.id.room_more).performClick();
        clickText(sheet(), "房间设置");
        RoomSettingActivity settings = open(room, RoomSettingActivity.class);
        TestSupport.settle();
        settings.findViewById(R.id.tv_save).performClick();
        // A save with nothing edited shows a toast and leaves the screen open; only after fields
        // change does save finish it.
        assertEquals("暂无更改", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.name_edit)).setText("周末派对");
        ((EditText) settings.findViewById(R.id.pwd_edit)).setText("8888");
        settings.findViewById(R.id.tv_save).performClick();
        TestSupport.settle();
        assertTrue(settings.isFinishing());
        assertEquals("周末派对", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
        assertEquals("8888", AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd());
    }

    @Test
    public void topicEditNeedsBothTextsAndFillsSettings() throws Exception {
        AVRoomActivity room = myRoom("13900002002");
        room.findViewById(R.id.room_more).performClick();
        clickText(sheet(), "房间设置");
        RoomSettingActivity settings = open(room, RoomSettingActivity.class);
        settings.findViewById(R.id.topic_edit).performClick();
        RoomTitleEditActivity edit = open(settings, RoomTitleEditActivity.class);
        // The editor checks the title before the description: with both empty the title error
        // shows, and with the title filled the description error shows.
        clickText(edit.getWindow().getDecorView(), "完成");
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.title_edit)).setText("今晚唱歌");
        clickText(edit.getWindow().getDecorView(), "完成");
        assertEquals("介绍不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.desc_edit)).setText("欢迎来玩");
        clickText(edit.getWindow().getDecorView(), "完成");
        TestSupport.settle();
        assertTrue(edit.isFinishing());
        // The title field lands in the room's desc and the description field in its introduction.
        assertEquals("今晚唱歌", AvRoomDataManager.get().mCurrentRoomInfo.getRoomDesc());
        assertEquals("欢迎来玩", AvRoomDataManager.get().mCurrentRoomInfo.getIntroduction());
        // Robolectric does not pass the editor's result back on its own, so the settings screen
        // gets the editor's result intent by hand; only then does its topic row show the new
        // title.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        assertEquals("今晚唱歌", ((TextView) settings.findViewById(R.id.topic_edit)).getText().toString());
    }

    @Test
    public void ownerRemovesAnAdminFromTheManagerList() throws Exception {
        AVRoomActivity room = myRoom("13900002003");
        // A second account that joins the owner's room and is marked as a manager, so the list has
        // exactly one row to remove.
        long admin = owner(null);
        NIMClient.syncRequest(NimServer.enterChatRoom(String.valueOf(admin), new EnterChatRoomData(roomId())));
        NIMClient.syncRequest(NimServer.mark(NimServer.me(), 1, true, roomId(), String.valueOf(admin)));
        TestSupport.settle();
        room.findViewById(R.id.room_more).performClick();
        clickText(sheet(), "房间设置");
        RoomSettingActivity settings = open(room, RoomSettingActivity.class);
        settings.findViewById(R.id.manager_layout).performClick();
        RoomManagerListActivity list = open(settings, RoomManagerListActivity.class);
        TestSupport.settle();
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The RecyclerView creates its child rows only after measure and layout; without these,
        // getChildAt(0) is null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.remove_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());
        // The removal is checked on both sides: the adapter drops to zero rows and the fake server
        // reports the member as NORMAL again.
        assertEquals(MemberType.NORMAL, NIMClient.syncRequest(NimServer.fetchRoomMembers(roomId(),
                Collections.singletonList(String.valueOf(admin)))).data.get(0).getMemberType());
    }

    @Test
    public void adminSavesSettingsButHasNoManagerEntry() throws Exception {
        long me = login("13900002004");
        long owner = owner(null);
        AVRoomActivity room = enter(owner).get();
        // Here the logged-in user is the one marked: the owner enters the chat room and marks this
        // account, so the settings screen opens with manager rights instead of owner rights.
        NIMClient.syncRequest(NimServer.enterChatRoom(String.valueOf(owner), new EnterChatRoomData(roomId())));
        NIMClient.syncRequest(NimServer.mark(String.valueOf(owner), 1, true, roomId(), String.valueOf(me)));
        TestSupport.settle();
        room.findViewById(R.id.room_more).performClick();
        clickText(sheet(), "房间设置");
        RoomSettingActivity settings = open(room, RoomSettingActivity.class);
        TestSupport.settle();
        // A manager gets no manager-list entry, yet the save below still works.
        assertEquals(View.GONE, settings.findViewById(R.id.manager_layout).getVisibility());
        ((EditText) settings.findViewById(R.id.name_edit)).setText("管理员改的名");
        settings.findViewById(R.id.tv_save).performClick();
        TestSupport.settle();
        assertTrue(settings.isFinishing());
        assertEquals("管理员改的名", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
    }

    @Test
    public void shareRoomToWechat() throws Exception {
        login("13900002201");
        // The room shares only while its window has the focus, as it has on a device.
        AVRoomActivity room = enter(owner(null)).windowFocusChanged(true).get();
        TestSupport.settle();
        assertTrue(room.hasWindowFocus());
        room.findViewById(R.id.iv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        // The in-app share option is hidden in this dialog; sharing to WeChat reports success and
        // closes it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_in_app_share).getVisibility());
        dialog.findViewById(R.id.tv_weixin).performClick();
        TestSupport.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ownerSeesRoomRankingsFromTheBossSeat() throws Exception {
        AVRoomActivity room = myRoom("13900002301");
        long owner = AvRoomDataManager.get().mCurrentRoomInfo.getUid(), fan = owner(null);
        // Puts 100 in the first purse entry of the fan before the fan sends one gift of id 2 to
        // the owner in the owner's room.
        b.purse(fan)[0] = 100;
        call("gift/v2/send?uid=" + fan + "&targetUid=" + owner + "&giftId=2&giftNum=1&roomUid=" + owner);
        RecyclerView seats = find(room.findViewById(R.id.micro_view), RecyclerView.class);
        // Adapter position 0 is the first seat; its contribute_list view opens the ranking sheet
        // read below.
        seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contribute_list).performClick();
        TestSupport.settle();
        View rank = sheet();
        // With one gift sent, the viewer's own ranking reads 1.
        assertEquals("1", ((TextView) rank.findViewById(R.id.tv_room_rank_mine_ranking)).getText().toString());
        rank.findViewById(R.id.tv_room_rank_week_star_tab).performClick();
        TestSupport.settle();
        // Each tab loads its data on click, so every check waits on settle() after its tab click.
        assertEquals("棒棒糖", ((TextView) rank.findViewById(R.id.tv_room_rank_gift_1)).getText().toString());
        rank.findViewById(R.id.tv_room_rank_in_room_tab).performClick();
        TestSupport.settle();
        assertTrue(RoomJobsTest.text(rank, "房主" + fan) != null);
    }

    @Test
    public void roomMessagesOpenTheRoomChat() throws Exception {
        long peer = owner(null);
        login("13900002401");
        // The peer's text is sent before the room is entered, so the message list already holds it
        // when it opens.
        NimServer.peer(String.valueOf(peer)).sendText(NimServer.me(), SessionTypeEnum.P2P, "来我房间");
        AVRoomActivity room = enter(owner(null)).get();
        clickText(room.findViewById(R.id.bottom_view), "消息");
        RoomMsgActivity msgs = open(room, RoomMsgActivity.class);
        TestSupport.settle();
        RecyclerView list = find(msgs.getWindow().getDecorView(), RecyclerView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("来我房间", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(msgs).getNextStartedActivity();
        assertEquals(NimRoomP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is keyed by the peer's account in the "account" extra.
        assertEquals(String.valueOf(peer), chat.getStringExtra("account"));
        View root = Robolectric.buildActivity(NimRoomP2PMessageActivity.class, chat).setup().get().getWindow().getDecorView();
        TestSupport.settle();
        ((EditText) root.findViewWithTag("nim_input")).setText("马上来");
        root.findViewWithTag("nim_send").performClick();
        TestSupport.settle();
        List<IMMessage> got = NimServer.peer(String.valueOf(peer)).received();
        // The reply is checked as the last message the peer received, so earlier traffic to the
        // peer does not matter.
        assertEquals("马上来", got.get(got.size() - 1).getContent());
    }

    /** Nothing in the app opens OnlineUserFragment yet; it is shown here in the room it lists. */
    @Test
    public void onlineListShowsTheRoomsMembers() throws Exception {
        long me = login("13900002302");
        AVRoomActivity room = enter(owner(null)).get();
        OnlineUserFragment online = new OnlineUserFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, online).commitNow();
        RecyclerView list = online.getView().findViewById(R.id.recycler_view);
        // Polls until the list shows the current user, since members load after the fragment is
        // shown.
        TestSupport.until(() -> RoomJobsTest.text(list, "用户" + me) != null);
        assertTrue(RoomJobsTest.text(list, "用户" + me) != null);
    }
}
