/*
 * Exercises the public chat hall, the reward pop-ups that IM notices raise, the in-app web page
 * and its JavaScript bridge, all against the in-process backend and the NimServer chat server.
 * Each test logs in through TestSupport.login, builds activities with Robolectric and clicks their
 * views. It then checks the outcome through the next started intent (next), the latest toast or
 * dialog, or what NimServer recorded, calling settle() between steps so pending work can finish.
 * State is shared across steps: the backend's users map, which tests edit directly, and app
 * singletons such as AuthModel and PublicChatHallDataManager.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.await;
import static com.minevo.doudou.TestSupport.login;
import static com.minevo.doudou.TestSupport.settle;
import static com.minevo.doudou.jobs.ChatJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.widget.MuteDialog;
import com.minevo.doudou.public_chat_hall.activity.AitFriendsSearchActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallRelatedToMeActivity;
import com.minevo.doudou.public_chat_hall.fragment.AitFriendsFragment;
import com.minevo.doudou.ui.find.InviteAwardActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.webview.WebViewJsBridge;
import com.minevo.doudou.ui.widget.LevelUpDialog;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

/** Public chat hall, reward pop-ups, web pages and the JS bridge. */
// Its own sandbox (graphics mode picks it): the hall's state lives in process-wide singletons that
// other job tests' logins leave behind.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HallAndWebJobsTest {

    /**
     * Starts the backend once for the class; tests call TestSupport.backend() again later for its
     * url and users map.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    private static WebViewJsBridge bridge(Activity web) {
        // Reads the object the page registered under the name "androidJsObj" from the WebView's
        // shadow; the cast expects the app's WebViewJsBridge.
        return (WebViewJsBridge) shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidJsObj");
    }

    /**
     * Each bridge call is checked by what it returns or by the intent it starts; next(web) takes
     * the next started intent, or null when nothing was started.
     */
    @Test
    public void webPageBridgeAnswersAndJumps() throws Exception {
        login("13900000201", "pwd123");
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", TestSupport.backend().url() + "/help")).setup().get();
        WebViewJsBridge bridge = bridge(web);
        // The bridge hands the page the same ticket the login stored in AuthModel.
        assertEquals(AuthModel.get().getTicket(), bridge.getTicket());
        JSONObject device = JSONObject.parseObject(bridge.getDeviceInfo());
        assertEquals("android", device.getString("os"));
        assertEquals("1.0.0", device.getString("appVersion"));
        assertEquals("official", device.getString("channel"));
        bridge.openChargePage();
        assertEquals(ChargeActivity.class.getName(), next(web).getComponent().getClassName());
        // The jump argument is JSON. routerType 15 leads to the hall's home screen, while 13 only
        // shows the upgrade toast.
        bridge.jumpAppointPage("{\"routerType\":15}");
        assertEquals(PublicChatHallHomeActivity.class.getName(), next(web).getComponent().getClassName());
        bridge.jumpAppointPage("{\"routerType\":13}");
        assertEquals("不支持的跳转类型，请升级app再试~", ShadowToast.getTextOfLatestToast());
        // A room id that is not a number starts nothing, so next returns null.
        bridge.openRoom("abc");
        assertNull(next(web));
        // A numeric id is passed on as the long ROOM_UID extra, here 123456L.
        bridge.openRoom("123456");
        Intent room = next(web);
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(123456L, room.getLongExtra("ROOM_UID", 0));
    }

    /**
     * With two pages pushed onto the WebView's history, the first back press is spent on goBack
     * and the activity stays open. The second press, with nothing left to go back to, finishes it.
     */
    @Test
    public void backOnAWebPageReturnsToThePreviousPage() throws Exception {
        login("13900000209", "pwd123");
        String help = TestSupport.backend().url() + "/help";
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("url", help)).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.webview);
        shadowOf(view).pushEntryToHistory(help);
        shadowOf(view).pushEntryToHistory(help + "?page=2");
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** The backend's notice to the user: an IM message from the secretary account (secretaryUid). */
    private static void notice(long to, String json) throws Exception {
        // Peer "10001" sends a P2P custom message to the user; the JSON is parsed into the
        // attachment, and settle() lets the app react before the test reads dialogs or intents.
        NimServer.peer("10001").sendCustom(String.valueOf(to), SessionTypeEnum.P2P, NimServer.parser.parse(json));
        settle();
    }

    /**
     * Each notice is keyed by its first/second pair. 11/111 with needAlert true raises a dialog
     * whose open button starts InviteAwardActivity. 13/131 opens the lottery page. 24/241 and
     * 24/242 start LevelUpDialog, which shows levelName in the title or in the content.
     */
    @Test
    public void rewardPopUpsFromImNotices() throws Exception {
        long me = login("13900000211", "pwd123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        notice(me, "{\"first\":11,\"second\":111,\"data\":{\"needAlert\":true}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_open).performClick();
        assertEquals(InviteAwardActivity.class.getName(), next(main).getComponent().getClassName());
        notice(me, "{\"first\":11,\"second\":111,\"data\":{\"needAlert\":false}}");
        // With needAlert false no new dialog appears, so the latest dialog is still the one from
        // the first notice.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        notice(me, "{\"first\":13,\"second\":131,\"data\":{}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        assertEquals(UriProvider.getLotteryActivityPage(), next(main).getStringExtra("url"));

        notice(me, "{\"first\":24,\"second\":241,\"data\":{\"levelName\":\"青铜\"}}");
        // LevelUpDialog is an activity, so it is built from the intent MainActivity started in
        // order to read its text.
        Activity level = Robolectric.buildActivity(LevelUpDialog.class, next(main)).setup().get();
        assertEquals("— 恭喜您，升级为青铜 —", ((TextView) level.findViewById(R.id.tv_title)).getText().toString());
        notice(me, "{\"first\":24,\"second\":242,\"data\":{\"levelName\":\"魅力新星\"}}");
        level = Robolectric.buildActivity(LevelUpDialog.class, next(main)).setup().get();
        assertEquals("魅力新星", ((TextView) level.findViewById(R.id.tv_content)).getText().toString());
    }

    private static String hallRoom() {
        // Reads the hall id the data manager holds at the time of the call and turns it into the
        // string form that NimServer's room calls take.
        return String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
    }

    /** The speaker enters the hall's chat room and says the texts, in order. */
    private static NimServer.Peer speakInHall(long speaker, String... texts) throws InterruptedException {
        NimServer.Peer peer = NimServer.peer(String.valueOf(speaker));
        // The speaker's peer must enter the chat room before its texts are accepted. settle() runs
        // once, after all texts, so they arrive in the order given.
        peer.enterChatRoom(hallRoom(), null);
        for (String text : texts) {
            peer.sendChatRoomText(hallRoom(), text);
        }
        settle();
        return peer;
    }

    /** The hall, opened from its entry on the discover tab (with the settings the splash loads). */
    private static PublicChatHallHomeActivity openHall() throws InterruptedException {
        // Loads the initial settings as the splash does; success and error both land in init, and
        // await blocks until one arrives.
        AtomicReference<Object> init = new AtomicReference<>();
        InitialModel.get().init(true).subscribe(init::set, init::set);
        await(init);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        settle();
        main.findViewById(R.id.layout_hall_entry).performClick();
        // The hall entry only starts an intent, so the hall activity is built from that intent.
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class, next(main)).setup().get();
        settle();
        return hall;
    }

    /** The index of the laid-out list's row that shows the text, or -1. */
    private static int row(RecyclerView list, String text) {
        // Measuring and laying out with fixed bounds makes the RecyclerView bind its child views.
        // Only children inside the 1000×4000 box are searched, so a row past it yields -1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) if (RoomJobsTest.text(list.getChildAt(i), text) != null) return i;
        return -1;
    }

    /** The discover tab previews the hall's texts, oldest on top, as the hall then shows them. */
    @Test
    public void discoverPreviewsTheHallsLatestTextsInOrder() throws Exception {
        // The speaker logs in first so the account exists; the later login makes the viewer the
        // current user.
        long speaker = login("13900000252", "pwd123");
        login("13900000251", "pwd123");
        settle();
        speakInHall(speaker, "第一句", "第二句");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        settle();
        RecyclerView preview = main.findViewById(R.id.rv_hall_messages);
        // row(...) is computed twice. A missing second text gives -1, so the check fails both when
        // a text is absent and when the order is reversed.
        assertTrue(row(preview, "第一句") >= 0 && row(preview, "第一句") < row(preview, "第二句"));
        main.findViewById(R.id.layout_hall_entry).performClick();
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class, next(main)).setup().get();
        settle();
        RecyclerView list = hall.findViewById(R.id.rv_messages);
        assertTrue(row(list, "第一句") >= 0 && row(list, "第一句") < row(list, "第二句"));
    }

    private static void follow(long uid) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // The current user praises uid with true; the result or error is stored and await waits
        // for it.
        PraiseModel.get().praise(uid, true).subscribe(box::set, box::set);
        await(box);
    }

    private static void refreshMe() throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // Reloads the current user from the backend, so edits made straight to the backend's users
        // map reach the app.
        UserModel.get().updateCurrentUserInfo().subscribe(box::set, box::set);
        await(box);
    }

    /**
     * Only a user with a bound phone speaks in the hall, and not again too soon; then @ a friend
     * picked in the @ screen's list and again by search (named once), and the friend's @ back is
     * listed under 与我相关.
     */
    @Test
    public void chatHallSpeaksAitsAFriendAndListsTheAitBack() throws Exception {
        long me = login("13900000221", "pwd123"), friend = login("13900000222", "pwd123");
        follow(me);
        login("13900000221", "pwd123");
        follow(friend);
        PublicChatHallHomeActivity hall = openHall();
        refreshMe();
        EditText input = hall.findViewById(R.id.et_input);
        input.setText("大家好");
        // The first send comes before a phone is bound, so instead of posting it leads to
        // BinderPhoneActivity.
        hall.findViewById(R.id.btn_send).performClick();
        ChatJobsTest.ok();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BinderPhoneActivity.class.getName(), next(hall).getComponent().getClassName());
        // The backend record is edited in place and refreshMe pulls it in; without the refresh the
        // app would still see no bound phone.
        TestSupport.backend().users.get(me).put("bindPhone", true);
        refreshMe();
        hall.findViewById(R.id.btn_send).performClick();
        settle();
        List<ChatRoomMessage> history = NimServer.chatRoomHistory(hallRoom());
        // The newest entry in the hall's chat history is the text just sent.
        assertEquals("大家好", history.get(history.size() - 1).getContent());
        input.setText("再来一句");
        hall.findViewById(R.id.btn_send).performClick();
        // A second send right away is refused with a toast that mentions seconds. Idling the main
        // looper past SEND_INTERVAL + 1 seconds clears the wait for the @ step.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PublicChatHallModel.SEND_INTERVAL + 1));
        input.setText("");

        hall.findViewById(R.id.iv_ait).performClick();
        PublicChatHallAitFriendsActivity pick = Robolectric.buildActivity(PublicChatHallAitFriendsActivity.class, next(hall)).setup().get();
        settle();
        // Only the AitFriendsFragment page is used. Its list loads asynchronously, so the loop
        // settles up to 20 times until data appears, then clicks the first row.
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            if (f.getClass() != AitFriendsFragment.class) continue;
            RecyclerView friends = f.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < 20 && ((BaseQuickAdapter) friends.getAdapter()).getData().isEmpty(); i++) settle();
            FriendCircleJobsTest.clickItem(friends, 0, 0);
        }
        pick.findViewById(R.id.tv_search_hints).performClick();
        Activity search = Robolectric.buildActivity(AitFriendsSearchActivity.class, next(pick)).setup().get();
        // Searching with an empty box only raises a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_edit)).setText("用户" + friend);
        search.findViewById(R.id.tv_search).performClick();
        settle();
        // The friend, found by nick, is picked a second time. The input still names them once,
        // followed by a space, and the pick screen finishes.
        FriendCircleJobsTest.clickItem(search.findViewById(R.id.recycler_view), 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals("@用户" + friend + " ", input.getText().toString());
        input.append("快来");
        hall.findViewById(R.id.btn_send).performClick();
        settle();
        history = NimServer.chatRoomHistory(hallRoom());
        // The @ text goes to the hall as an AitFriendsAttachment whose at-uids list holds only the
        // friend's uid.
        AitFriendsInfo sent = ((AitFriendsAttachment) history.get(history.size() - 1).getAttachment()).getAitFriendsInfo();
        assertEquals(Collections.singletonList(String.valueOf(friend)), sent.getAtUids());
        NimServer.Peer peer = NimServer.peer(String.valueOf(friend));
        List<IMMessage> got = peer.received();
        // The friend also receives a P2P message, and the newest one carries an AitMeAttachment.
        assertTrue(got.get(got.size() - 1).getAttachment() instanceof AitMeAttachment);

        // The friend builds an @ naming me by hand, enters the hall and sends it as a custom
        // chat-room message.
        AitFriendsAttachment back = new AitFriendsAttachment();
        AitFriendsInfo info = new AitFriendsInfo();
        info.setAtUids(Collections.singletonList(String.valueOf(me)));
        info.setContent("@用户" + me + " 来了");
        back.setAitFriendsInfo(info);
        peer.enterChatRoom(hallRoom(), null);
        peer.sendChatRoomCustom(hallRoom(), back);
        settle();
        // menuPopup is a private field of the hall activity, so reflection reads it to reach the
        // related-to-me menu item.
        Field menu = PublicChatHallHomeActivity.class.getDeclaredField("menuPopup");
        menu.setAccessible(true);
        ((com.zyyoona7.lib.a) menu.get(hall)).d(R.id.tv_related_to_me).performClick();
        Activity related = Robolectric.buildActivity(PublicChatHallRelatedToMeActivity.class, next(hall)).setup().get();
        settle();
        RecyclerView list = related.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The related list holds exactly the one @ received, showing its content unchanged.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(info.getContent(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Walks the card's flexbox children and returns the first whose text view equals the title, or
     * null when no item has that title.
     */
    private static View cardItem(Dialog card, String title) {
        ViewGroup items = card.findViewById(R.id.flexbox);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString())) return items.getChildAt(i);
        }
        return null;
    }

    /** Only a hall admin's card of a speaker offers 禁言; the mute needs a reason and a duration. */
    @Test
    public void hallAdminMutesASpeaker() throws Exception {
        // The speaker logs in first and the admin last, so the admin is the current user viewing
        // the hall.
        long speaker = login("13900000242", "pwd123"), admin = login("13900000241", "pwd123");
        PublicChatHallHomeActivity hall = openHall();
        NimServer.Peer peer = speakInHall(speaker, "刷屏啦");
        RecyclerView list = hall.findViewById(R.id.rv_messages);
        // The last adapter position is the speaker's newest message; clicking its avatar opens the
        // speaker's card as a dialog.
        int last = list.getAdapter().getItemCount() - 1;
        FriendCircleJobsTest.clickItem(list, last, R.id.iv_avatar);
        settle();
        // Before the admin role is granted, the card has no mute item.
        assertNull(cardItem(ShadowDialog.getLatestDialog(), "禁言"));
        ShadowDialog.getLatestDialog().dismiss();

        // makeHallAdmin is a private static method of the backend's routes, invoked reflectively
        // with a null receiver to make the current user a hall admin.
        Method makeAdmin = Class.forName("server.SocialRoutes").getDeclaredMethod("makeHallAdmin", Backend.class, long.class);
        makeAdmin.setAccessible(true);
        makeAdmin.invoke(null, TestSupport.backend(), admin);
        FriendCircleJobsTest.clickItem(list, last, R.id.iv_avatar);
        settle();
        cardItem(ShadowDialog.getLatestDialog(), "禁言").performClick();
        settle();
        // The mute form is a MuteDialog fragment found by its tag; its view holds the reason and
        // duration fields.
        View mute = ((MuteDialog) hall.getSupportFragmentManager().findFragmentByTag("public_chat_hall_mute_dialog")).getView();
        mute.findViewById(R.id.tv_submit).performClick();
        // Submit checks the reason first, then the duration.
        assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mute.findViewById(R.id.edit_reason)).setText("刷屏");
        mute.findViewById(R.id.tv_submit).performClick();
        assertEquals("时长不能为空", ShadowToast.getTextOfLatestToast());
        // A duration edited back down to 0 is no duration, not the value typed before.
        ((EditText) mute.findViewById(R.id.edit_duration)).setText("5");
        ((EditText) mute.findViewById(R.id.edit_duration)).setText("0");
        mute.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("时长不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mute.findViewById(R.id.edit_duration)).setText("1.5");
        mute.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        // The mute is enforced by the chat server: the speaker's next text is rejected with
        // RES_CHATROOM_MUTED.
        assertEquals(ResponseCode.RES_CHATROOM_MUTED, NIMClient.syncRequest(peer.sendChatRoomText(hallRoom(), "还在吗")).code);
    }

    /** A speaker's card offers 去找Ta; for a speaker who is in no room it says so. */
    @Test
    public void findHimOnASpeakerInNoRoom() throws Exception {
        // The speaker only enters the hall chat room and no audio room, so the find action reports
        // that the user is in no room.
        long speaker = login("13900000243", "pwd123");
        login("13900000244", "pwd123");
        PublicChatHallHomeActivity hall = openHall();
        speakInHall(speaker, "有人吗");
        RecyclerView list = hall.findViewById(R.id.rv_messages);
        FriendCircleJobsTest.clickItem(list, list.getAdapter().getItemCount() - 1, R.id.iv_avatar);
        settle();
        cardItem(ShadowDialog.getLatestDialog(), "去找Ta").performClick();
        settle();
        assertEquals("用户不在任何房间内", ShadowToast.getTextOfLatestToast());
    }
}
