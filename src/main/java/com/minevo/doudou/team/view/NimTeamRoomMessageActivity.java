/*
 * Shows a team chat screen variant with its own title TextView and back button instead of the
 * UIKit toolbar. The team-loading path is the same: onResume takes the team from the provider
 * cache or fetches it, stores TeamInfo in TeamModel, and updateTeamUi sets the title and the
 * invalid-team banner. UIKit observers, TeamEvents and String input events reach the message list
 * through teamMessageFragment. onStart reloads family settings to rebuild the input actions, and a
 * chat room event with code 2 closes the screen.
 */
package com.minevo.doudou.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.ui.im.actions.FamilyGameAction;
import com.minevo.doudou.ui.im.actions.LuckyMoneyAction;
import com.minevo.doudou.ui.im.avtivity.BaseMessageActivity;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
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

public class NimTeamRoomMessageActivity extends BaseMessageActivity {

    /**
     * Last team applied by updateTeamUi; the team-data observer ignores updates while it is still
     * null.
     */
    private Team team;

    private TeamInfoLoader teamInfoLoader;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    /**
     * Bound in initSessionCustomization; setTitle drops titles that arrive before that.
     */
    private TextView titleView;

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

            if (team != null && t.getId().equals(team.getId())) {
                updateTeamUi(t);
            }
        }
    };

    /**
     * Member updates redraw the whole message list without a team check; member removals are only
     * logged.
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
     * Every friend or blacklist change redraws the message list, whichever accounts it names.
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
     * Passes the team id as the "account" extra with the shared team customization; CLEAR_TOP with
     * SINGLE_TOP reuses an instance already on the back stack.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("account", teamId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Binds the banner views and the custom title view, and wires the layout's back button.
     */
    protected void initSessionCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * CheckResult is suppressed because the Disposables from subscribe are not kept; the lifecycle
     * bindings end both streams.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSessionCustomization();
        teamInfoLoader = new TeamInfoLoader();
        // 注册监听
        registerBroadcastObserver(true);
        // TeamEvents are received until destroy and handled on the main thread, because the
        // handler touches views.
        EventBus.get()
                .toObservable(TeamEvent.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleTeamEvent(event));
        // Chat room events are bound to the lifecycle, filtered by isEnterRoomEvent, and each one
        // that passes closes this screen.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())// 统一绑定生命周期
                .filter(NimTeamRoomMessageActivity::isEnterRoomEvent)
                .subscribe(this::onRoomExit);
    }

    /**
     * Operations 1 and 2 reload the team and its TeamInfo; operation 3 looks up the row by message
     * uuid and redraws only that view holder; any other value is ignored.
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
                messagePanel.refreshViewHolderByIndex(messagePanel.getItemIndex(event.getMsgUuid()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * True only when the event code is 2; only those events reach onRoomExit.
     */
    private static boolean isEnterRoomEvent(RoomEvent roomEvent) throws Exception {
        return roomEvent.getEvent() == 2;
    }

    /**
     * The event's content is not used; receiving it is enough to finish the activity.
     */
    private void onRoomExit(RoomEvent roomEvent) throws Exception {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The family settings reload runs on every start, so the input actions are rebuilt each
        // time the screen becomes visible.
        showNextGiftDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the three observers that onCreate registered, so the UIKit stops calling
        // into this destroyed activity.
        registerBroadcastObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The input-event subscription is renewed here because observeInputEvents ends it at
        // pause.
        loadTeam();
        observeInputEvents();
    }

    /**
     * Rebuilds the input panel from the family flags: image always, lucky money when isOpenMoney,
     * and the family game only if isOpenGame is also true. Example: isOpenMoney false with
     * isOpenGame true still gives image only. Without a family, nothing is loaded and the panel
     * keeps its actions.
     */
    private void showNextGiftDialog() {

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

                    // On failure only the error text is shown, and the panel keeps its current
                    // actions.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(
                                NimTeamRoomMessageActivity.this,
                                e.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });


    }

    /**
     * Ends at PAUSE and is recreated in onResume, so only one subscription is active and String
     * events posted while paused are not seen.
     */
    private void observeInputEvents() {
        EventBus.get()
                .toObservable(String.class)
                .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openMemberList);
    }

    /**
     * Opens the member list for text ending in "@", such as "hi @", and only once saveTeamInfo has
     * cached TeamInfo for this account.
     */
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

    /**
     * ************************* 初始化：查询群/聊天室资料 ***********************************
     */

    private void loadTeam() {
        // Prefers the provider's cached team and fetches it otherwise; a failed or empty fetch
        // closes the screen through showLoadError.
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
        // TeamInfo is requested on every call, independent of the team lookup's outcome, and
        // saveTeamInfo stores the result.
        teamInfoLoader.loadTeamInfo(account)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((info, thr) -> saveTeamInfo(info, thr));
    }

    /**
     * The throwable is ignored, so a failed load keeps the previous current and cached TeamInfo.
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
     * Stores the team and sets the title, for example "Fans(12人)" for a team named Fans with 12
     * members. The banner text depends on whether the team type is Normal, and the banner shows
     * when isMyTeam is false; this screen has no member button or avatar to toggle.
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
    }

    // 设置标题
    @Override
    public void setTitle(CharSequence title) {
        // The title goes only to the custom title view, not to the activity itself.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // 注册群信息更新监听
    private void registerBroadcastObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }


    /**
     * ************************* implements ***********************************
     */

    @Override
    protected MessageFragment createMessageFragment() {
        // Marks the session as a team session before handing the intent extras to the fragment;
        // with no extras the fragment gets null arguments.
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_room_message;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }
}
