package com.minevo.doudou.jobs;

import static com.minevo.doudou.TestSupport.await;
import static com.minevo.doudou.TestSupport.login;
import static com.minevo.doudou.TestSupport.settle;
import static com.minevo.doudou.jobs.ChatJobsTest.next;
import static com.minevo.doudou.jobs.ChatJobsTest.openFromMessageTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.doudou.TestSupport;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.luckymoney.LuckyMoneyCreationActivity;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.team.view.CreateTeamMessageActivity;
import com.minevo.doudou.team.view.NimTeamManagementActivity;
import com.minevo.doudou.team.view.NimTeamMessageActivity;
import com.minevo.doudou.team.view.UpdateTeamNameActivity;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.TeamFixture;

/** Team (family group): create, chat, lucky money (issue 17). */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.backend();
    }

    /** A family made by the fixture after login; the app learns it as it does on a family change. */
    private static String family(long owner, double money, long member) throws Exception {
        settle();
        String id = TeamFixture.family(TestSupport.backend(), owner, money, member);
        AtomicReference<Object> synced = new AtomicReference<>();
        FamilyModel.Instance().syncMyFamilyFromServer().subscribe((ok, t) -> synced.set(t == null ? ok : t));
        await(synced);
        return id;
    }

    /** A team of owner a with member c, in a family where a holds 100 family coins. */
    private static String team(long a, long c) throws Exception {
        String family = family(a, 100, c);
        AtomicReference<Object> made = new AtomicReference<>();
        new TeamInfoLoader().createTeam(family, String.valueOf(a), "", "红包群", false, new String[]{String.valueOf(c)})
                .subscribe(made::set, made::set);
        await(made);
        List<Team> teams = NimServer.teams(String.valueOf(a));
        return teams.get(teams.size() - 1).getId();
    }

    private static Activity openTeamChat(long c, String tid) throws Exception {
        Activity chat = Robolectric.buildActivity(NimTeamMessageActivity.class, openFromMessageTab(c, tid, SessionTypeEnum.Team, "集合")).setup().get();
        settle();
        return chat;
    }

    @Test
    public void createTeamFromFamilyHome() throws Exception {
        long c = login("13900000302", "pwd123"), a = login("13900000301", "pwd123");
        String family = family(a, 0, c);
        Activity home = Robolectric.buildActivity(FamilyHomeActivity.class, new Intent().putExtra("EXTRA_FAMILY_ID", family)).setup().get();
        settle();
        home.findViewById(R.id.tv_create_team).performClick();
        Activity create = Robolectric.buildActivity(CreateTeamMessageActivity.class, next(home)).setup().get();
        settle();
        ((EditText) create.findViewById(R.id.et_team_name)).setText("  ");
        create.findViewById(R.id.btn_create_team).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_team_name)).setText("开黑群");
        create.findViewById(R.id.btn_create_team).performClick();
        settle();
        assertTrue(create.isFinishing());
        List<Team> teams = NimServer.teams(String.valueOf(a));
        assertEquals("开黑群", teams.get(teams.size() - 1).getName());
    }

    @Test
    public void teamChatSendsTextAndLuckyMoney() throws Exception {
        long c = login("13900000312", "pwd123"), a = login("13900000311", "pwd123");
        String tid = team(a, c);
        Activity chat = openTeamChat(c, tid);
        View root = chat.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("nim_input")).setText("来了");
        root.findViewWithTag("nim_send").performClick();
        settle();
        List<IMMessage> got = NimServer.peer(String.valueOf(c)).received();
        assertEquals("来了", got.get(got.size() - 1).getContent());

        for (View v : root.getTouchables()) {
            if (v instanceof Button && "+".contentEquals(((Button) v).getText())) v.performClick();
        }
        View action = null;
        for (View v : root.getTouchables()) {
            if (chat.getString(R.string.msg_action_lucky_money).equals(v.getContentDescription())) action = v;
        }
        action.performClick();
        Activity money = Robolectric.buildActivity(LuckyMoneyCreationActivity.class, next(chat)).setup().get();
        settle();
        money.findViewById(R.id.btn_send).performClick();
        assertEquals(money.getString(R.string.tips_lucky_money_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_amount)).setText("1");
        ((EditText) money.findViewById(R.id.et_count)).setText("2");
        money.findViewById(R.id.btn_send).performClick();
        assertEquals(money.getString(R.string.tips_lucky_money_too_small), ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_amount)).setText("10");
        money.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(money.isFinishing());
        got = NimServer.peer(String.valueOf(c)).received();
        assertEquals(MsgTypeEnum.custom, got.get(got.size() - 1).getMsgType());
    }

    @Test
    public void manageTeamRenamesAndDisbands() throws Exception {
        long c = login("13900000322", "pwd123"), a = login("13900000321", "pwd123");
        String tid = team(a, c);
        Activity chat = openTeamChat(c, tid);
        chat.findViewById(R.id.iv_team_member_list).performClick();
        Activity manage = Robolectric.buildActivity(NimTeamManagementActivity.class, next(chat)).setup().get();
        settle();
        manage.findViewById(R.id.rl_team_name).performClick();
        Activity rename = Robolectric.buildActivity(UpdateTeamNameActivity.class, next(manage)).setup().get();
        settle();
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("");
        rename.findViewById(R.id.btn_save).performClick();
        assertEquals(rename.getString(R.string.tips_team_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("新群名");
        rename.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals(rename.getString(R.string.tips_team_name_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isFinishing());

        manage.findViewById(R.id.btn_operation).performClick();
        ChatJobsTest.ok();
        settle();
        assertEquals(null, NimServer.team(String.valueOf(a), tid));
    }
}
