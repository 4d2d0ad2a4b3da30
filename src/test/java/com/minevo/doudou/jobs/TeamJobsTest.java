/*
 * Robolectric tests that log in a member and then an owner, have the owner's family and team
 * built, and then drive the team screens. Each next screen is built from the intent the previous
 * one recorded. The helpers chain together: team() calls family(), which syncs the app's family
 * state before the team is created. openTeamChat() and manage() lead to the management screen, and
 * open() checks and builds whatever screen a tap started. Assertions read back both the UI
 * (toasts, titles, rows) and NimServer's record of teams, members and received messages. The owner
 * logs in last, so the owner is the acting account unless a test logs in again.
 */
package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.await;
import static com.minevo.doudou.TestSupport.login;
import static com.minevo.doudou.TestSupport.settle;
import static com.minevo.doudou.jobs.ChatJobsTest.next;
import static com.minevo.doudou.jobs.ChatJobsTest.openFromMessageTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.avroom.activity.RoomMsgActivity;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.luckymoney.LuckyMoneyCreationActivity;
import com.minevo.doudou.luckymoney.LuckyMoneyDetailActivity;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.team.view.AddMemberActivity;
import com.minevo.doudou.team.view.CreateTeamMessageActivity;
import com.minevo.doudou.team.view.NimTeamManagementActivity;
import com.minevo.doudou.team.view.NimTeamMessageActivity;
import com.minevo.doudou.team.view.NimTeamRoomMessageActivity;
import com.minevo.doudou.team.view.TeamMemberListActivity;
import com.minevo.doudou.team.view.TeamMemberSearchListActivity;
import com.minevo.doudou.team.view.TeamWeeklyBillActivity;
import com.minevo.doudou.team.view.UpdateTeamNameActivity;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.share.bean.SessionType;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.TeamFixture;

/** Team (family group): create, chat (also inside a room), lucky money, manage, quit. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Brings up the backend once, before any test in the class runs.
        TestSupport.backend();
    }

    /** A family made by the fixture after login; the app learns it as it does on a family change. */
    private static String family(long owner, double money, long member) throws Exception {
        // Settles pending work from the preceding logins before the fixture creates the family on
        // the backend.
        settle();
        // The fixture builds the family with the owner, the member and the owner's family-coin
        // balance, and returns its id.
        String id = TeamFixture.family(TestSupport.backend(), owner, money, member);
        AtomicReference<Object> synced = new AtomicReference<>();
        // The app knows the family only after this sync; the callback stores the error if there is
        // one, else the result, so await returns on both outcomes.
        FamilyModel.Instance().syncMyFamilyFromServer().subscribe((ok, t) -> synced.set(t == null ? ok : t));
        // Blocks until the sync callback has filled the reference.
        await(synced);
        return id;
    }

    /** A team of owner a with member c, in a family where a holds 100 family coins. */
    private static String team(long a, long c) throws Exception {
        String family = family(a, 100, c);
        AtomicReference<Object> made = new AtomicReference<>();
        // Creates the team through the app's own loader: family id, owner uid, an empty string,
        // the team name, false, and the member as the only invitee. Success and error both land in
        // made, so await returns either way.
        new TeamInfoLoader().createTeam(family, String.valueOf(a), "", "红包群", false, new String[]{String.valueOf(c)})
                .subscribe(made::set, made::set);
        await(made);
        // The new team is taken as the last one in the owner's list, which relies on NimServer
        // listing teams in creation order.
        List<Team> teams = NimServer.teams(String.valueOf(a));
        return teams.get(teams.size() - 1).getId();
    }

    private static Activity openTeamChat(long c, String tid) throws Exception {
        // Builds the team chat from the intent openFromMessageTab makes, with the given title,
        // then settles so the chat's loads finish.
        Activity chat = Robolectric.buildActivity(NimTeamMessageActivity.class, openFromMessageTab(c, tid, SessionTypeEnum.Team, "集合")).setup().get();
        settle();
        return chat;
    }

    /** Opens the input's "+" panel and taps the action of that name. */
    private static void tapAction(Activity chat, int name) {
        // getTouchables is read twice: the first pass clicks every "+" button found, and only the
        // second pass sees the actions that the opened panel made visible.
        View root = chat.getWindow().getDecorView();
        for (View v : root.getTouchables()) {
            if (v instanceof Button && "+".contentEquals(((Button) v).getText())) v.performClick();
        }
        for (View v : root.getTouchables()) {
            // Actions are matched by content description against the string resource, not by id or
            // visible text.
            if (chat.getString(name).equals(v.getContentDescription())) {
                v.performClick();
                return;
            }
        }
        // Fails the test with the missing action's text rather than doing nothing.
        throw new AssertionError("no action " + chat.getString(name));
    }

    private static View row(Activity activity, int list, int i) {
        // Measuring and laying out the list by hand makes it create its row views; getChildAt
        // counts laid-out children, so i is a row among those fitting in the 1000 by 2000 area,
        // not an adapter position.
        RecyclerView rv = activity.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getChildAt(i);
    }

    /** The i-th action (image) at the right of a screen's title bar. */
    private static View titleAction(Activity activity, int i) {
        // Child 2 of the title bar holds its right-side actions and i indexes within it, so a
        // change to the title bar's children moves these indices.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Activity manage(Activity chat) throws Exception {
        // The member-list icon in the chat leads to the management screen.
        chat.findViewById(R.id.iv_team_member_list).performClick();
        return open(chat, NimTeamManagementActivity.class);
    }

    /** Builds the screen that {@code from} started, which must be of that type. */
    private static Activity open(Activity from, Class<? extends Activity> type) throws Exception {
        // next, from ChatJobsTest, yields the intent the screen last started; the class check
        // catches a tap that opened a different screen before anything is built.
        Intent i = next(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, i).setup().get();
        settle();
        return a;
    }

    @Test
    public void createTeamFromFamilyHome() throws Exception {
        // Each test logs in its two accounts in this order, so the second, the owner, is the
        // account that acts in the screens below.
        long c = login("13900000302", "pwd123"), a = login("13900000301", "pwd123");
        String family = family(a, 0, c);
        Activity home = Robolectric.buildActivity(FamilyHomeActivity.class, new Intent().putExtra("EXTRA_FAMILY_ID", family)).setup().get();
        settle();
        home.findViewById(R.id.tv_create_team).performClick();
        Activity create = Robolectric.buildActivity(CreateTeamMessageActivity.class, next(home)).setup().get();
        settle();
        ((EditText) create.findViewById(R.id.et_team_name)).setText("  ");
        // A name of spaces only counts as empty: the screen shows its prompt toast and stays open.
        create.findViewById(R.id.btn_create_team).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_team_name)).setText("开黑群");
        create.findViewById(R.id.btn_create_team).performClick();
        settle();
        // A valid name creates the team and finishes the screen, and the newest team on the
        // owner's list carries that name.
        assertTrue(create.isFinishing());
        List<Team> teams = NimServer.teams(String.valueOf(a));
        assertEquals("开黑群", teams.get(teams.size() - 1).getName());
    }

    @Test
    public void teamChatSendsTextAndLuckyMoney() throws Exception {
        long c = login("13900000312", "pwd123"), a = login("13900000311", "pwd123");
        String tid = team(a, c);
        Activity chat = openTeamChat(c, tid);
        // The input and send views are found by their tags; the text then reaches the member's
        // NimServer peer as its last received message.
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_input")).setText("来了");
        root.findViewWithTag("nim_send").performClick();
        settle();
        List<IMMessage> got = NimServer.peer(String.valueOf(c)).received();
        assertEquals("来了", got.get(got.size() - 1).getContent());

        // Opens the lucky-money action from the "+" panel and builds the creation screen it
        // started.
        tapAction(chat, R.string.msg_action_lucky_money);
        Activity money = Robolectric.buildActivity(LuckyMoneyCreationActivity.class, next(chat)).setup().get();
        settle();
        // Validation as exercised: no amount gives the empty tip; 1 split into 2 packets gives the
        // too-small tip; 10 split into 2 is accepted within the 100 family coins team() gave the
        // owner.
        money.findViewById(R.id.btn_send).performClick();
        assertEquals(money.getString(R.string.tips_lucky_money_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_amount)).setText("1");
        ((EditText) money.findViewById(R.id.et_count)).setText("2");
        money.findViewById(R.id.btn_send).performClick();
        assertEquals(money.getString(R.string.tips_lucky_money_too_small), ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_amount)).setText("10");
        money.findViewById(R.id.btn_send).performClick();
        settle();
        // Sending finishes the screen and posts the lucky money into the chat as a custom message.
        assertTrue(money.isFinishing());
        got = NimServer.peer(String.valueOf(c)).received();
        assertEquals(MsgTypeEnum.custom, got.get(got.size() - 1).getMsgType());
    }

    @Test
    public void manageTeamRenamesChangesIconAndDisbands() throws Exception {
        long c = login("13900000322", "pwd123"), a = login("13900000321", "pwd123");
        String tid = team(a, c);
        Activity chat = openTeamChat(c, tid);
        Activity manage = manage(chat);
        manage.findViewById(R.id.rl_team_name).performClick();
        Activity rename = Robolectric.buildActivity(UpdateTeamNameActivity.class, next(manage)).setup().get();
        settle();
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("");
        // An empty name is refused with its tip, and the rename screen stays open.
        rename.findViewById(R.id.btn_save).performClick();
        assertEquals(rename.getString(R.string.tips_team_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("新群名");
        rename.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals(rename.getString(R.string.tips_team_name_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());
        // The chat title is rebuilt from the new name and the member count, 2 for owner plus
        // member.
        assertEquals("新群名(2人)", chat.getTitle().toString());

        // The icon row opens a dialog; choosing the local album starts a picker for a result.
        manage.findViewById(R.id.rl_team_icon).performClick();
        RoomJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册");
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/17");
        // The content resolver serves three bytes for the picked image so the app has something to
        // read and upload; the picker's result is then delivered to the management screen by hand.
        shadowOf(manage.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(manage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        // The cached team info now carries a non-empty icon.
        assertFalse(TeamModel.get().getTeamInfoCache(tid).getIcon().isEmpty());

        // For the owner the operation button disbands the team after confirmation, after which
        // NimServer returns no such team for the owner.
        manage.findViewById(R.id.btn_operation).performClick();
        ChatJobsTest.ok();
        settle();
        assertEquals(null, NimServer.team(String.valueOf(a), tid));
    }

    @Test
    public void roomTeamChatRollsTheDice() throws Exception {
        long c = login("13900000332", "pwd123"), a = login("13900000331", "pwd123");
        String tid = team(a, c);
        // The member's peer posts into the team first, so the team has a conversation to show in
        // the room's message list.
        NimServer.peer(String.valueOf(c)).sendText(tid, SessionTypeEnum.Team, "来玩");
        // Opens a room on the backend for the member; the type value is passed as given.
        TestSupport.call("room/open?type=3&uid=" + c);
        Activity room = RoomJobsTest.enter(c).get();
        // From inside the room, the message tab leads to the conversation list, whose first row
        // opens the room variant of the team chat.
        RoomJobsTest.clickText(room.getWindow().getDecorView(), "消息");
        Activity msgs = open(room, RoomMsgActivity.class);
        row(msgs, R.id.recycler_view, 0).performClick();
        Activity chat = open(msgs, NimTeamRoomMessageActivity.class);
        // The game action sends a dice roll whose text must name a face from 1 to 6.
        tapAction(chat, R.string.msg_action_game);
        settle();
        List<IMMessage> got = NimServer.peer(String.valueOf(c)).received();
        assertTrue(got.get(got.size() - 1).getContent().matches("掷骰子：掷出了 [1-6] 点"));
        // Releases the room data manager, whose singleton would otherwise still hold the room
        // entered here when later tests run.
        AvRoomDataManager.get().release();
    }

    @Test
    public void memberListsSetManagerMuteSearchRemoveAndAdd() throws Exception {
        long c = login("13900000342", "pwd123"), a = login("13900000341", "pwd123");
        String tid = team(a, c);
        Activity manage = manage(openTeamChat(c, tid));
        // Row 1 and NimServer member index 1 are both taken to be member c; tapping its action and
        // confirming makes c a manager, seen in the row's role label and in the server's member
        // type.
        manage.findViewById(R.id.rl_set_team_managers).performClick();
        Activity managers = open(manage, TeamMemberListActivity.class);
        row(managers, R.id.recycler_view, 1).findViewById(R.id.tv_action).performClick();
        ChatJobsTest.ok();
        settle();
        assertEquals(managers.getString(R.string.team_role_manager), text(row(managers, R.id.recycler_view, 1), R.id.tv_role));
        assertEquals(TeamMemberType.Manager, NimServer.teamMembers(tid).get(1).getType());

        manage.findViewById(R.id.rl_team_mute_member).performClick();
        Activity mute = open(manage, TeamMemberListActivity.class);
        // The same list screen, opened from the mute row, mutes row 1 instead.
        row(mute, R.id.recycler_view, 1).findViewById(R.id.tv_action).performClick();
        ChatJobsTest.ok();
        settle();
        assertTrue(NimServer.teamMembers(tid).get(1).isMute());

        manage.findViewById(R.id.rl_team_member_count).performClick();
        Activity members = open(manage, TeamMemberListActivity.class);
        // Title action 0 opens search, and an empty query is refused with a toast.
        titleAction(members, 0).performClick();
        Activity search = open(members, TeamMemberSearchListActivity.class);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("用户" + c);
        search.findViewById(R.id.tv_search).performClick();
        settle();
        // The search result for the nickname is read from row 1 of the result list.
        assertEquals("用户" + c, text(row(search, R.id.recycler_view, 1), R.id.tv_nick));

        // Removing row 1 from the full member list leaves only the owner, and the count label
        // updates to 1.
        row(members, R.id.recycler_view, 1).findViewById(R.id.tv_action).performClick();
        ChatJobsTest.ok();
        settle();
        assertEquals(1, NimServer.teamMembers(tid).size());
        assertEquals(members.getString(R.string.family_member_label2, "1"), ((TextView) members.findViewById(R.id.tv_member_count)).getText().toString());

        // Title action 1 starts the add-member picker for a result; the test builds it, selects
        // the first candidate and confirms, then hands the picker's result intent back to the
        // member list itself.
        titleAction(members, 1).performClick();
        Intent pick = next(members);
        Activity add = Robolectric.buildActivity(AddMemberActivity.class, pick).setup().get();
        settle();
        row(add, R.id.rv_member, 0).performClick();
        RoomJobsTest.clickText(add.getWindow().getDecorView(), "确定");
        shadowOf(members).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        settle();
        // NimServer and the list's adapter are both back to 2 members.
        assertEquals(2, NimServer.teamMembers(tid).size());
        assertEquals(2, ((RecyclerView) members.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void ownerSeesTheWeeklyBill() throws Exception {
        long c = login("13900000352", "pwd123"), a = login("13900000351", "pwd123");
        String tid = team(a, c);
        AtomicReference<Object> sent = new AtomicReference<>();
        // Sends 10 in 2 packets straight through the model; the reference gets the info or the
        // error, and the instanceof check fails on an error.
        LuckyMoneyModel.get().send(tid, "10", 2).subscribe(sent::set, sent::set);
        assertTrue(await(sent) instanceof LuckyMoneyInfo);
        Activity manage = manage(openTeamChat(c, tid));
        manage.findViewById(R.id.rl_group_statistics).performClick();
        Activity bill = open(manage, TeamWeeklyBillActivity.class);
        // The owner's weekly bill totals the 10 sent, and its first row describes the 2 packets.
        assertEquals(bill.getString(R.string.team_weekly_total, 10d), ((TextView) bill.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("发红包2个", text(row(bill, R.id.rv_bill, 0), R.id.tv_desc));
    }

    @Test
    public void memberQuitsTheTeam() throws Exception {
        long c = login("13900000362", "pwd123"), a = login("13900000361", "pwd123");
        String tid = team(a, c);
        // Logs in as the member again, making the member rather than the owner the acting account
        // below.
        login("13900000362", "pwd123");
        Activity chat = openTeamChat(a, tid);
        Activity manage = manage(chat);
        // As a plain member, statistics are hidden and the operation button reads quit rather than
        // disband.
        assertEquals(View.GONE, manage.findViewById(R.id.rl_group_statistics).getVisibility());
        assertEquals(manage.getString(R.string.btn_text_quit_team), ((TextView) manage.findViewById(R.id.btn_operation)).getText().toString());
        while (shadowOf(manage).getNextStartedActivity() != null) continue;
        // The loop just above drained every intent started so far, so the null check after this
        // tap sees only what the name row starts, which for a member is nothing.
        manage.findViewById(R.id.rl_team_name).performClick();
        assertEquals(null, shadowOf(manage).getNextStartedActivity());
        manage.findViewById(R.id.btn_operation).performClick();
        ChatJobsTest.ok();
        settle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isFinishing());
        // After quitting, NimServer still returns the team for the member, but no longer as one of
        // theirs.
        assertFalse(NimServer.team(String.valueOf(c), tid).isMyTeam());
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_input")).setText("还在吗");
        root.findViewWithTag("nim_send").performClick();
        // Sending in the chat that is still open is refused with the not-allowed toast.
        assertEquals(chat.getString(R.string.team_send_message_not_allow), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitTheFamilyFromTheTeamChat() throws Exception {
        long c = login("13900000372", "pwd123"), a = login("13900000371", "pwd123");
        String tid = team(a, c);
        Activity chat = openTeamChat(c, tid);
        // The chat's avatar area opens the family home.
        chat.findViewById(R.id.avatar_image_layout).performClick();
        Activity home = open(chat, FamilyHomeActivity.class);
        home.findViewById(R.id.btn_action).performClick();
        ChatJobsTest.ok();
        settle();
        // The owner's attempt to quit is refused with a toast.
        assertEquals("族长不能退出家族", ShadowToast.getTextOfLatestToast());

        // Repeats the flow as the member, whose button reads quit, and whose quit finishes the
        // home screen and drops the team from their own teams.
        login("13900000372", "pwd123");
        chat = openTeamChat(a, tid);
        chat.findViewById(R.id.avatar_image_layout).performClick();
        home = open(chat, FamilyHomeActivity.class);
        assertEquals(home.getString(R.string.family_quit), ((TextView) home.findViewById(R.id.btn_action)).getText().toString());
        home.findViewById(R.id.btn_action).performClick();
        ChatJobsTest.ok();
        settle();
        assertTrue(home.isFinishing());
        assertFalse(NimServer.team(String.valueOf(c), tid).isMyTeam());
    }

    @Test
    public void memberClaimsTheLuckyMoneyOnce() throws Exception {
        long c = login("13900000382", "pwd123"), a = login("13900000381", "pwd123");
        String tid = team(a, c);
        AtomicReference<Object> sent = new AtomicReference<>();
        LuckyMoneyModel.get().send(tid, "10", 2).subscribe(sent::set, sent::set);
        // Posts the lucky money into the team as a message, with an empty third argument, so it
        // appears in the chat for the member.
        IMNetEaseManager.get().sendLuckyMoneyMessage(SessionType.TEAM, tid, "", (LuckyMoneyInfo) await(sent));
        settle();
        login("13900000382", "pwd123");
        // The member reaches the team through the family home's team list, using the family id the
        // app has cached.
        Activity home = Robolectric.buildActivity(FamilyHomeActivity.class, new Intent().putExtra("EXTRA_FAMILY_ID", FamilyModel.Instance().getMyFamily().getFamilyId())).setup().get();
        settle();
        row(home, R.id.rv_teams, 0).performClick();
        Activity chat = open(home, NimTeamMessageActivity.class);
        // Finds the chat's message list and lays it out so its rows exist.
        RecyclerView list = RoomJobsTest.find(chat.getWindow().getDecorView(), RecyclerView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Finds the view showing the lucky-money text with the default title, then climbs its
        // parents until one has a click listener, since the text itself need not be the clickable
        // view.
        View money = RoomJobsTest.text(list, chat.getString(R.string.lucky_money_message, chat.getString(R.string.lucky_money_default_title)));
        while (!money.hasOnClickListeners()) money = (View) money.getParent();
        money.performClick();
        settle();
        // The first tap claims a packet and opens the detail, whose summary shows 1 of 2 claimed.
        Activity detail = open(chat, LuckyMoneyDetailActivity.class);
        assertEquals(detail.getString(R.string.lucky_money_summary, 1, 2), ((TextView) detail.findViewById(R.id.tv_summary)).getText().toString());
        // Tapping the same message again gives the already-claimed toast instead of a second
        // claim.
        money.performClick();
        settle();
        assertEquals("你已经领过这个红包了", ShadowToast.getTextOfLatestToast());
    }
}
