/*
 * Robolectric tests that drive the chat, message-tab, blacklist, follow and friends screens
 * against the TestSupport backend and NimServer, whose peers send messages and whose mailboxes the
 * tests read. Accounts are logged in by phone with TestSupport.login, and the latest login is the
 * acting user: the earlier logins only create peers and return their uids. Screens are chained by
 * hand: a click queues an intent, next pulls it from the activity's shadow, and the test builds
 * the target activity from it. settle is called after each step that starts asynchronous work,
 * before anything is asserted.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.await;
import static com.minevo.doudou.TestSupport.login;
import static com.minevo.doudou.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.home.ContactsActivity;
import com.minevo.doudou.ui.im.avtivity.FriendListActivity;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.relation.AttentionListActivity;
import com.minevo.doudou.ui.setting.SettingActivity;
import com.minevo.doudou.ui.im.avtivity.AddBlackListActivity;
import com.minevo.doudou.ui.im.avtivity.BlackListManageActivity;
import com.minevo.doudou.ui.im.avtivity.BlackListManager;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.doudou.ui.relation.FansListActivity;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Private chat, the message tab, blacklist, follows and the IM path. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    /** The phone of the backend's first new user (this class's backend is its own). */
    private static final String FIRST = "13900000100";

    /**
     * Runs before every test but only registers FIRST while the backend has no uid for that phone.
     * The first test to run therefore creates it before its own accounts, which keeps FIRST the
     * backend's first new user whatever order JUnit picks for the tests.
     */
    @Before
    public void firstUser() throws Exception {
        if (TestSupport.backend().uidByPhone.get(FIRST) == null) login(FIRST, "pwd123");
    }

    /** The next screen the activity started (permission requests skipped). */
    static Intent next(Activity activity) {
        Intent i;
        // Drains the shadow's queue of started intents, dropping those with no component, such as
        // permission requests. Each call consumes what it skips, and it returns null once the
        // queue is empty.
        do i = shadowOf(activity).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    /**
     * Confirms the newest dialog through its positive button; it throws ClassCastException unless
     * that dialog is an android.app.AlertDialog.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<IMMessage> received(long uid) {
        // The peer is looked up by the uid's decimal string, which is the account form every
        // NimServer call in these tests uses.
        return NimServer.peer(String.valueOf(uid)).received();
    }

    private static IMMessage last(long uid) {
        List<IMMessage> got = received(uid);
        // Throws IndexOutOfBoundsException when the peer has received nothing, because size() - 1
        // is then -1.
        return got.get(got.size() - 1);
    }

    @Test
    public void imMessageReachesTheOtherAccount() throws Exception {
        // b is logged in first only to get its uid; the second login makes 13900000101 the sender
        // of the message below.
        long b = login("13900000102", "pwd123");
        login("13900000101", "pwd123");
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // sendMessage emits a Boolean, stored in sent; await then blocks until the send has
        // reported back.
        IMNetEaseManager.get().sendMessage(MessageBuilder.createTextMessage(String.valueOf(b), SessionTypeEnum.P2P, "你好")).subscribe(sent::set);
        assertTrue(await(sent));
        List<IMMessage> got = received(b);
        assertEquals("你好", got.get(got.size() - 1).getContent());
    }

    /** Opens the message tab of MainActivity and taps the row of the first recent contact. */
    static Intent openFromMessageTab(long peer, String text) throws Exception {
        // The recipient is NimServer.me(), the account of the latest login, so the text lands in
        // the acting user's message tab.
        return openFromMessageTab(peer, NimServer.me(), SessionTypeEnum.P2P, text);
    }

    static Intent openFromMessageTab(long peer, String to, SessionTypeEnum type, String text) throws Exception {
        // The peer writes before MainActivity is built, so the recent contact already exists when
        // the tab first loads.
        NimServer.peer(String.valueOf(peer)).sendText(to, type, text);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
        settle();
        // The row is expected to show exactly this text with an unread count of "1". Callers
        // therefore pass a peer that has sent nothing else to this account before.
        View row = firstRow(main.findViewById(R.id.recycler_view));
        assertEquals(text, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        row.performClick();
        // The row's click starts the chat screen, and next returns that intent for the caller to
        // build NimP2PMessageActivity from.
        return next(main);
    }

    @Test
    public void messageTabShowsUnreadAndOpensTheChat() throws Exception {
        long b = login("13900000112", "pwd123");
        login("13900000111", "pwd123");
        Intent chat = openFromMessageTab(b, "在吗");
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen takes its peer from the "account" extra, which holds the uid as a
        // string.
        assertEquals(String.valueOf(b), chat.getStringExtra("account"));
    }

    @Test
    public void privateChatSendsTextAndBlacksThePeerUntilSettingsRemovesIt() throws Exception {
        long b = login("13900000122", "pwd123");
        login("13900000121", "pwd123");
        // The chat is built from the same intent the message-tab row started, not from a hand-made
        // one.
        Activity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, openFromMessageTab(b, "hi")).setup().get();
        settle();
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_input")).setText("今晚开黑");
        // The input and send views are reached by their tags "nim_input" and "nim_send" rather
        // than by resource ids.
        root.findViewWithTag("nim_send").performClick();
        settle();
        List<IMMessage> got = received(b);
        assertEquals("今晚开黑", got.get(got.size() - 1).getContent());

        // The blacklist button queues AddBlackListActivity; next hands that intent over, and ok()
        // confirms the dialog that adding raises.
        chat.findViewById(R.id.iv_add_black_list).performClick();
        Activity black = Robolectric.buildActivity(AddBlackListActivity.class, next(chat)).setup().get();
        black.findViewById(R.id.tv_add_black_list).performClick();
        ok();
        settle();
        assertEquals("已经成功将对方加入黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(BlackListManager.getInstance().getBlackListAccounts().contains(String.valueOf(b)));
        // Counts the messages stored for the acting account before the blacklisted peer writes.
        // The unchanged count below shows that the new text was dropped.
        int before = NimServer.messages(NimServer.me()).size();
        NimServer.peer(String.valueOf(b)).sendText(NimServer.me(), SessionTypeEnum.P2P, "在吗");
        assertEquals(before, NimServer.messages(NimServer.me()).size());

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_black_manager).performClick();
        Activity manage = Robolectric.buildActivity(BlackListManageActivity.class, next(settings)).setup().get();
        settle();
        // The blacklist screen lists b under the default nickname "用户" followed by the uid. Its
        // remove button takes b off the list, and the same text then arrives as before + 1.
        View row = firstRow(manage.findViewById(R.id.recycler_view));
        assertEquals("用户" + b, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_remove).performClick();
        settle();
        assertFalse(BlackListManager.getInstance().getBlackListAccounts().contains(String.valueOf(b)));
        NimServer.peer(String.valueOf(b)).sendText(NimServer.me(), SessionTypeEnum.P2P, "在吗");
        assertEquals(before + 1, NimServer.messages(NimServer.me()).size());
    }

    /** A chat and a blacklist screen brought back for another account act on that account. */
    @Test
    public void reusedChatAndBlackListScreensTakeTheNewAccount() throws Exception {
        // Both peers are registered before 13900000160, which logs in last and is the one
        // chatting.
        long c = login("13900000162", "pwd123"), b = login("13900000161", "pwd123");
        login("13900000160", "pwd123");
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class, openFromMessageTab(b, "hi")).setup();
        settle();
        // start() queues a chat intent for c from the live chat. newIntent hands it to the same
        // activity, as a reused screen would receive it.
        NimP2PMessageActivity.start(chat.get(), String.valueOf(c));
        chat.newIntent(next(chat.get()));
        settle();
        chat.get().findViewById(R.id.iv_add_black_list).performClick();
        Intent black = next(chat.get());
        // After the switch, the blacklist button must carry c, the new peer, not b, with which the
        // screen was first opened.
        assertEquals(String.valueOf(c), black.getStringExtra("account"));

        // The blacklist screen is first built for b and then handed c's intent. Only c may end up
        // blacklisted, so the screen must act on the latest intent.
        ActivityController<AddBlackListActivity> screen = Robolectric.buildActivity(AddBlackListActivity.class,
                new Intent().putExtra("account", String.valueOf(b))).setup();
        screen.newIntent(black);
        screen.get().findViewById(R.id.tv_add_black_list).performClick();
        ok();
        settle();
        assertTrue(BlackListManager.getInstance().getBlackListAccounts().contains(String.valueOf(c)));
        assertFalse(BlackListManager.getInstance().getBlackListAccounts().contains(String.valueOf(b)));
    }

    @Test
    public void fanIsFollowedBackFromTheFansList() throws Exception {
        // b logs in last, so b acts. Following a succeeds, while following b, the acting user,
        // fails with the message asserted below.
        long a = login("13900000131", "pwd123"), b = login("13900000132", "pwd123");
        AtomicReference<Object> followed = new AtomicReference<>();
        // Success and error both go into the same reference, so await yields either the result
        // string or the Throwable.
        PraiseModel.get().praise(a, true).subscribe(followed::set, followed::set);
        assertEquals("success", await(followed));
        // Cleared so that the second follow's outcome is not confused with the first one's
        // "success".
        followed.set(null);
        PraiseModel.get().praise(b, true).subscribe(followed::set, followed::set);
        assertEquals("不能关注自己", ((Throwable) await(followed)).getMessage());

        // Logging back in as a switches to the followed account, which now has b as a fan.
        login("13900000131", "pwd123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
        settle();
        // tv_at_me on the message tab opens the fans list, built here from the queued intent.
        main.findViewById(R.id.tv_at_me).performClick();
        Activity fans = Robolectric.buildActivity(FansListActivity.class, next(main)).setup().get();
        settle();
        View row = firstRow(fans.findViewById(R.id.recycler_view));
        assertEquals("用户" + b, ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        row.findViewById(R.id.attention_img).performClick();
        settle();
        // Following a fan back makes the follow mutual, and IMFriendModel then counts b as a
        // friend.
        assertTrue(IMFriendModel.get().isMyFriend(String.valueOf(b)));
    }

    /**
     * A chat with a non-friend (the backend's first new user, an ordinary account, not an official
     * one) shows a closable tip and the blacklist button; its "+" panel sends an image and a gift
     * (shown both ways) and opens the decoration store for the peer.
     */
    @Test
    public void privateChatSendsImageGiftAndOpensDecorations() throws Exception {
        // a logs in last and chats with b, the FIRST account that @Before made the backend's first
        // new user.
        long b = login(FIRST, "pwd123"), a = login("13900000151", "pwd123");
        // Sets index 0 of the purse array the backend keeps for a to 100 before the gift is sent
        // below.
        TestSupport.backend().purse(a)[0] = 100;
        Activity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, openFromMessageTab(b, "hello")).setup().get();
        settle();
        View root = chat.getWindow().getDecorView();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_tips).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_add_black_list).getVisibility());
        chat.findViewById(R.id.iv_close_tips).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.rl_tips).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        // Tapping the "+" view opens the action panel. The view described as "礼物" is found there,
        // and its parent holds the actions: child 0 picks an image and child 2 opens the
        // decoration store.
        root.findViewsWithText(found, "+", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.clear();
        root.findViewsWithText(found, "礼物", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup actions = (ViewGroup) found.get(0).getParent();

        // An 8×8 PNG is registered under a content URI, so reading the picked image through the
        // resolver yields real PNG bytes.
        Uri picked = Uri.parse("content://media/picked/1");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        actions.getChildAt(0).performClick();
        // The raw shadow call is used because next() skips any intent without a component, and the
        // picker intent may have none.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        // Delivers the pick to the chat as onActivityResult with RESULT_OK and the URI as data,
        // which sends an image attachment to b.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        assertTrue(last(b).getAttachment() instanceof ImageAttachment);

        // The same "礼物" view opens the gift dialog, whose btn_send sends the gift as a
        // GiftAttachment.
        found.get(0).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(last(b).getAttachment() instanceof GiftAttachment);
        RecyclerView list = (RecyclerView) root.findViewWithTag("nim_message_list");
        // The list is measured and laid out 1000×4000 so that the newest message has a bound view.
        // The last child is that row, and it shows the sender's side as "送给 用户" followed by b's
        // uid.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView shown = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).findViewById(R.id.tv_content);
        assertTrue(shown.getText().toString().startsWith("送给 用户" + b));
        // Builds the gift that b sends back: a gift attachment whose receive info carries a count
        // of 2, rendered to the receiver as "送给你 礼物 x2".
        GiftReceiveInfo back = new GiftReceiveInfo();
        back.setGiftNum(2);
        GiftAttachment gift = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        gift.setGiftReceiveInfo(back);
        NimServer.peer(String.valueOf(b)).sendCustom(NimServer.me(), SessionTypeEnum.P2P, gift);
        settle();
        // Laid out again so that the row for the message that just arrived is bound before it is
        // read.
        list.layout(0, 0, 1000, 4000);
        shown = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).findViewById(R.id.tv_content);
        assertEquals("送给你 礼物 x2", shown.getText().toString());

        actions.getChildAt(2).performClick();
        Intent store = next(chat);
        assertEquals(DecorationStoreActivity.class.getName(), store.getComponent().getClassName());
        // The store screen receives the peer as the long extra "userId", which must equal b's uid.
        assertEquals(b, store.getLongExtra("userId", 0));
    }

    private static void follow(long uid) throws Exception {
        AtomicReference<Object> done = new AtomicReference<>();
        PraiseModel.get().praise(uid, true).subscribe(done::set, done::set);
        // Fails the calling test unless the acting user's follow of uid answers "success".
        assertEquals("success", await(done));
    }

    static View firstRow(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout fixes a 1000×2000 frame. Child 0
        // is the top bound row, which is adapter position 0 only while the list is unscrolled.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /** The message tab's friends list opens a friend's profile, its contacts screen opens, and its follows list cancels a follow (and the friendship). */
    @Test
    public void messageTabFriendsContactsAndUnfollow() throws Exception {
        // The current user b follows a; after switching to a, a follows b. This mutual follow is
        // what makes the two friends.
        long a = login("13900000161", "pwd123"), b = login("13900000162", "pwd123");
        follow(a);
        login("13900000161", "pwd123");
        follow(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
        settle();
        // tv_friends opens FriendListActivity; tapping its first row starts b's profile with
        // "userId" set to b.
        main.findViewById(R.id.tv_friends).performClick();
        Activity friends = Robolectric.buildActivity(FriendListActivity.class, next(main)).setup().get();
        settle();
        View row = firstRow(friends.findViewById(R.id.recycler_view));
        assertEquals("用户" + b, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        row.performClick();
        assertEquals(b, next(friends).getLongExtra("userId", 0));

        settle();
        // The contacts screen is only built, so the test checks that setup completes with the
        // queued intent.
        main.findViewById(R.id.iv_relation).performClick();
        Robolectric.buildActivity(ContactsActivity.class, next(main)).setup();
        settle();
        main.findViewById(R.id.tv_like).performClick();
        Activity follows = Robolectric.buildActivity(AttentionListActivity.class, next(main)).setup().get();
        settle();
        // The follows screen uses the id recyclerView, unlike the other lists. tv_cancel asks for
        // confirmation before unfollowing, and confirming also ends the friendship.
        firstRow(follows.findViewById(R.id.recyclerView)).findViewById(R.id.tv_cancel).performClick();
        assertEquals("取消关注将不再是好友关系，确定取消关注？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ok();
        settle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(IMFriendModel.get().isMyFriend(String.valueOf(b)));
    }

    /** The friends screen recreated (a rotation) still shows one friend list, not a second one over it. */
    @Test
    public void friendsScreenRecreatedShowsOneList() throws Exception {
        login("13900000171", "pwd123");
        ActivityController<FriendListActivity> friends = Robolectric.buildActivity(FriendListActivity.class).setup();
        settle();
        // recreate() rebuilds the activity as a configuration change would. The count of
        // FriendListFragment instances must stay at 1, not 2.
        friends.recreate();
        settle();
        assertEquals(1, friends.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FriendListFragment).count());
    }
}
