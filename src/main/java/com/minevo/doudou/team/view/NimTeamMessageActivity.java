/*
 * Shows a team chat screen built on the NIM UIKit message fragment, with a toolbar title, an
 * invalid-team banner, a member-list button and a draggable family avatar. onCreate binds the
 * views, registers three UIKit observers and subscribes to TeamEvent on the app EventBus. onResume
 * loads the team, from the provider cache or a network fetch, and stores extra TeamInfo in
 * TeamModel. onStart reloads family settings to rebuild the input panel's actions. Only
 * updateTeamUi sets the team field, which the observers and the management button read, and every
 * callback reaches the message list through teamMessageFragment, assigned in
 * createMessageFragment.
 */
package com.minevo.doudou.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.im.actions.FamilyGameAction;
import com.minevo.doudou.ui.im.actions.LuckyMoneyAction;
import com.minevo.doudou.ui.im.avtivity.BaseMessageActivity;
import com.minevo.doudou.ui.widget.DragLayout;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.team.bean.TeamEvent;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_library.bus.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NimTeamMessageActivity extends BaseMessageActivity {

    /**
     * Last team applied by updateTeamUi; it stays null until the first load succeeds, so team-data
     * callbacks that arrive earlier are ignored.
     */
    private Team team;
    private ImageView teamMemberListView;
    private DragLayout avatarImageLayout;
    private ImageView avatarImage;


    /**
     * Created in onCreate and reused by every loadTeam call to fetch TeamInfo for the current
     * account.
     */
    private TeamInfoLoader teamInfoLoader;
    private View invalidTeamTip;
    private TextView invalidTeamText;

    /**
     * Assigned in createMessageFragment; the observers, the bus handler and the family-info
     * callback all call through it.
     */
    private TeamMessageFragment teamMessageFragment;

    // 群资料变更观察者
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }
            // Stops at the first matching id, so the UI is updated at most once per callback even
            // if the list holds this team twice.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamUi(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team t) {
            if (t == null) {
                return;
            }

            // A removed team that matches the one on screen is still passed to updateTeamUi, so
            // the banner and buttons are recomputed from its isMyTeam state.
            if (team != null && t.getId().equals(team.getId())) {
                updateTeamUi(t);
            }
        }
    };

    /**
     * Any member update redraws the whole message list without checking which team it belongs to;
     * member removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Every friend or blacklist change redraws the message list; the account lists are not checked
     * against this team's members.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            teamMessageFragment.refreshMessageList();
        }
    };

    /**
     * The team id travels as the "account" extra next to the shared team customization. CLEAR_TOP
     * together with SINGLE_TOP reuses an instance already on the back stack instead of stacking a
     * second copy.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("account", teamId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Binds the views that updateTeamUi later shows or hides, and makes the family avatar open the
     * family home page.
     */
    protected void initSessionCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListView = (ImageView) findViewById(R.id.iv_team_member_list);
        avatarImageLayout = (DragLayout) findViewById(R.id.avatar_image_layout);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        avatarImageLayout.setOnClickListener(this::openFamilyHome);

        // The family icon is loaded only when the user has a family; otherwise the avatar image is
        // left as the layout defines it.
        if (FamilyModel.Instance().getMyFamily() != null) {
            ImageLoader.loadUserHead(
                    getApplicationContext(),
                    FamilyModel.Instance().getMyFamily().getFamilyIcon(),
                    avatarImage,
                    true);
        }
    }

    /**
     * A click on the avatar does nothing when the user has no family.
     */
    private void openFamilyHome(View v) {
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyHomeActivity.start(
                    this,
                    FamilyModel.Instance().getMyFamily().getFamilyId()
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views have to be bound before showNextGiftDialog attaches its listener and before any
        // observer can call updateTeamUi, so these calls come before the registration.
        initSessionCustomization();
        teamInfoLoader = new TeamInfoLoader();
        // Only attaches the member-list button's click listener, which opens team management.
        showNextGiftDialog();
        // 注册监听
        registerBroadcastObserver(true);

        // TeamEvents are received until destroy and delivered on the main thread, because
        // handleTeamEvent touches views.
        EventBus.get()
                .toObservable(TeamEvent.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleTeamEvent(event));
    }

    /**
     * Operations 1 and 2 reload the team and its TeamInfo, operation 3 redraws a single message
     * row, and any other value is ignored.
     */
    private void handleTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                loadTeam();
                break;
            case 3: {
                // 刷新对应消息的条目
                MessageListPanelEx messagePanel = teamMessageFragment.getMessageListPanel();
                // Looks up the row index by the event's message uuid and redraws only that view
                // holder, not the whole list.
                messagePanel.refreshViewHolderByIndex(messagePanel.getItemIndex(event.getMsgUuid()));
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the input panel's actions follow the latest family settings each
        // time the screen becomes visible.
        loadFamilyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same three observers that onCreate registered, so the UIKit stops
        // calling into this destroyed activity.
        registerBroadcastObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Team data is reloaded on each resume. The input-event subscription is created again here
        // because observeInputEvents ends it at pause.
        loadTeam();
        observeInputEvents();
    }

    /**
     * Rebuilds the input panel from the family flags: the image action is always present, lucky
     * money only when isOpenMoney, and the family game only when both isOpenMoney and isOpenGame
     * are true. Example: isOpenMoney true and isOpenGame false gives image plus lucky money, while
     * isOpenMoney false gives image only whatever isOpenGame says. Stickers are on in both
     * branches. Without a family, nothing is loaded and the panel keeps its actions.
     */
    private void loadFamilyInfo() {
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }
        FamilyModel.Instance()
                .loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        if (familyInfo.isOpenMoney()) {
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            actions.add(new LuckyMoneyAction());
                            if (familyInfo.isOpenGame()) {
                                actions.add(new FamilyGameAction());
                            }
                            customization.actions = actions;
                            customization.withSticker = true;
                            teamMessageFragment.reloadInputPanel(customization);
                        } else {
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            customization.actions = actions;
                            customization.withSticker = true;
                            teamMessageFragment.reloadInputPanel(customization);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only shows the error text, and the input panel keeps the
                        // actions it already had.
                        Toast.makeText(
                                NimTeamMessageActivity.this,
                                e.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    // The Disposable is not stored; bindUntilEvent(DESTROY) ends the request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }


    /**
     * The subscription ends at PAUSE and onResume opens a new one, so at most one is active at a
     * time and String events posted while paused are not seen.
     */
    private void observeInputEvents() {
        EventBus.get()
                .toObservable(String.class)
                .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openMemberList);
    }

    private void openMemberList(String inputEvent) throws Exception {
        if (inputEvent != null && !Objects.equals(inputEvent, "")) {
            TeamInfo cachedInfo = TeamModel.get().getTeamInfoCache(account);
            if (inputEvent.endsWith("@") && cachedInfo != null) {
                TeamMemberListActivity.launch(
                        this,
                        account,
                        cachedInfo.getId(),
                        0
                );
            }
        }
    }

    public void showNextGiftDialog() {
        teamMemberListView.setOnClickListener(this::openTeamManagement);
    }

    /**
     * Uses the team set by updateTeamUi; the button is shown only when isMyTeam is true.
     */
    private void openTeamManagement(View view) {
        NimTeamManagementActivity.start(NimTeamMessageActivity.this, team.getId());

    }

    /**
     * ************************* 初始化：查询群/聊天室资料 ***********************************
     */

    private void loadTeam() {
        // Uses the provider's cached team when there is one, otherwise fetches it. A failed or
        // empty fetch closes the screen through showLoadError.
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            updateTeamUi(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team t, int code) {
                    if (success && t != null) {
                        updateTeamUi(t);
                    } else {
                        showLoadError();
                    }
                }
            });
        }
        // TeamInfo is requested on every call, next to the team lookup and independent of whether
        // that lookup succeeds; saveTeamInfo stores the result.
        teamInfoLoader.loadTeamInfo(account)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((info, thr) -> saveTeamInfo(info, thr));
    }

    /**
     * The throwable is ignored: a failed load leaves the previous current and cached TeamInfo in
     * place.
     */
    private void saveTeamInfo(TeamInfo info, Throwable throwable) throws Exception {
        if (info != null) {
            TeamModel.get().setCurrentTeamInfo(info);
            TeamModel.get().setTeamInfoCache(account, info);
        }
    }

    private void showLoadError() {
        Toast.makeText(this, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Stores the team and refreshes the title, banner and buttons. Title example: a team named
     * Fans with 12 members shows "Fans(12人)". The banner text depends on whether the team type is
     * Normal. The banner shows when isMyTeam is false, while the member button and family avatar
     * show only when it is true.
     */
    private void updateTeamUi(Team t) {
        if (t == null) {
            return;
        }

        team = t;

        teamMessageFragment.setTeam(team);
        setTitle(team == null ? account : team.getName() + "(" + team.getMemberCount() + "人)");
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMemberListView.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
        avatarImageLayout.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
    }

    // 设置标题
    @Override
    public void setTitle(CharSequence title) {
        // Writes the title to both the activity and the UIKit toolbar that initViews installed.
        super.setTitle(title);
        getToolBar().setTitle(title);
    }

    // 注册群信息更新监听
    private void registerBroadcastObserver(boolean register) {
        // One flag registers or unregisters all three observers, which keeps the calls in onCreate
        // and onDestroy symmetric.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }


    /**
     * ************************* implements ***********************************
     */

    @Override
    protected MessageFragment createMessageFragment() {
        // Marks the session as a team session before the intent extras are handed to the fragment;
        // with no extras the fragment gets null arguments and no type.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            b.putSerializable("type", SessionTypeEnum.Team);
        }
        teamMessageFragment = new TeamMessageFragment();
        teamMessageFragment.setArguments(b);
        teamMessageFragment.setContainerId(R.id.message_fragment_container);
        return teamMessageFragment;
    }

    @Override
    protected void initViews() {
        // Default toolbar title, shown until updateTeamUi replaces it with the team name and
        // member count.
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_message;
    }
}
