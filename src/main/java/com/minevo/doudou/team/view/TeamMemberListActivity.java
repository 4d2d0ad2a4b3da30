/*
 * Shows a team's members page by page, lets them be removed, made or unmade manager and muted,
 * and, when opened with operation type 0, returns a tapped member to the caller. init reads the
 * extras, builds the adapter, wires the refresh layout and loads page 1 through loadPage, whose
 * single reply lands in onPageLoaded. pageIndex and loading are shared by these, so only one page
 * request runs at a time and the page number moves on only after a non-empty page. Row actions go
 * through onMemberOperation, which asks for confirmation, calls TeamInfoLoader and on success
 * patches the row and the TeamInfo counters. A TeamChangedEvent or a finished add reloads from
 * page 1.
 */
package com.minevo.doudou.team.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.f.d;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.ActivityTeamMemberListBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.team.event.TeamChangedEvent;
import com.minevo.doudou.team.adapter.TeamMemberListAdapter;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.team.bean.NimTeamMember;
import com.minevo.xchat_android_core.family.bean.FamilyMemberInfo;
import com.minevo.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.bean.TeamMemberInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@FragmentLayout(layout = R.layout.activity_team_member_list)
public class TeamMemberListActivity extends BaseBindingActivity<ActivityTeamMemberListBinding>
        implements BaseQuickAdapter.OnItemClickListener,
        TeamMemberListAdapter.MemberActionListener {

    private TeamInfoLoader memberRepository;
    private TeamMemberListAdapter adapter;
    /**
     * Read from KEY_OPERATION_TYPE, default 0: with 0 a row tap returns the member as the result,
     * with 1 the title actions may be added, and the value is also passed to the adapter.
     */
    private int operationType;
    /**
     * Id passed to every TeamInfoLoader call on this screen, while teamId is used for the
     * TeamModel cache and the NIM team service.
     */
    private String targetId;
    private String teamId;

    private TeamInfo teamInfo;
    /**
     * Page the next request asks for: loadPage sets it, and each non-empty reply adds one, so
     * after page 1 returns rows it holds 2.
     */
    private int pageIndex = 1;

    /**
     * True while a member-list request is in flight; loadPage returns early while it is set, and
     * onPageLoaded clears it before anything else.
     */
    private boolean loading = false;

    /**
     * Starts this screen for a result with request code 0x10; the context must be an Activity or
     * the cast throws ClassCastException.
     */
    public static void launch(Context context, String teamId, String targetId,
                              int operationType) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("KEY_OPERATION_TYPE", operationType);
        intent.putExtra("EXTRA_ID", targetId);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        ((Activity) context).startActivityForResult(intent, 0x10);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_team_member_list));
        memberRepository = new TeamInfoLoader();
        operationType = getIntent().getIntExtra("KEY_OPERATION_TYPE", 0);
        targetId = getIntent().getStringExtra("EXTRA_ID");
        teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        // The search and add actions are added only in mode 1 and only when the cached role for
        // teamId is 1 or 2; here and below getTeamInfoCache must return a TeamInfo or init throws.
        if (operationType == 1) {
            if (TeamModel.get().getTeamInfoCache(teamId).getRole() == 1 || TeamModel.get().getTeamInfoCache(teamId).getRole() == 2) {//显示搜索和添加按钮
                mBinding.titleBar.addAction(searchMemberAction);
                mBinding.titleBar.addAction(addMemberAction);
            }
        }

        adapter = new TeamMemberListAdapter(this, operationType);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setMemberActionListener(this);
        adapter.setOnItemClickListener(this);
        // Zero change duration and no change animations, so the notifyItemChanged calls after a
        // manager or mute change redraw the row without a cross-fade.
        mBinding.recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Shows the cached member count until the first reply replaces it with the server count.
        showMemberCount(String.valueOf(TeamModel.get().getTeamInfoCache(teamId).getMemberCount()));
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);

        showLoading();
        mBinding.setClick(this);
        mBinding.refreshLayout.a(true);
        // In listener d, the a callback continues from pageIndex when rows exist, and a_ reloads
        // from page 1.
        mBinding.refreshLayout.a(new d() {
            @Override
            public void a(h refreshLayout) {
                // Without network the layout is ended at once with m() and no request is sent.
                if (!NetworkUtil.isNetAvailable(TeamMemberListActivity.this)) {
                    mBinding.refreshLayout.m();
                    return;
                }

                // With no rows yet there is no page to continue from, so it only ends with m();
                // otherwise the page held in pageIndex is requested.
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    mBinding.refreshLayout.m();
                } else {
                    loadPage(pageIndex);
                }
            }

            @Override
            public void a_(h refreshLayout) {
                // Same network check, ended with l(), before reloading page 1.
                if (!NetworkUtil.isNetAvailable(TeamMemberListActivity.this)) {
                    mBinding.refreshLayout.l();
                    return;
                }
                refreshMembers();
            }
        });
        // First load; the loading state from showLoading stays until onPageLoaded shows rows or
        // the no-data state.
        refreshMembers();

        subscribeTeamEvents();
    }

    private void subscribeTeamEvents() {
        // Any TeamChangedEvent, such as the one the search screen posts after a removal, reloads
        // page 1; the subscription is kept in mCompositeDisposable.
        EventBus.subscribe(TeamChangedEvent.class, mCompositeDisposable, new Consumer() {
            @Override
            public void accept(Object object) throws Exception {
                onTeamChanged((TeamChangedEvent) object);
            }

            private void onTeamChanged(TeamChangedEvent event) throws Exception {
                //群资料变化
                refreshMembers();
            }
        });
    }

    private void refreshMembers() {
        // Goes through loadPage, so a reload is dropped while another page request is still
        // running.
        loadPage(1);
    }

    /**
     * Records page in pageIndex before the call, so onPageLoaded can tell a first page from a
     * later one by that field.
     */
    private void loadPage(final int page) {
        if (loading) {
            return;
        }
        pageIndex = page;
        loading = true;
        memberRepository.getMemberList(targetId, String.valueOf(pageIndex))
                .compose(bindToLifecycle())
                .subscribe((teamMemberInfo, throwable) -> onPageLoaded(teamMemberInfo, throwable));

    }

    private void onPageLoaded(RespTeamMemberInfo teamMemberInfo, Throwable throwable)
            throws Exception {
        // Cleared first so a later loadPage can run even after an error.
        loading = false;

        // On failure a toast is shown and the refresh layout is finished; the rows and the count
        // stay as they were.
        if (throwable != null) {
            toast(throwable.getMessage());
            // pageIndex was not advanced, so the next continue request asks for the same page
            // again.
            if (pageIndex == 1) {
                mBinding.refreshLayout.l();
            } else {
                mBinding.refreshLayout.m();
            }
            return;
        }
        List<TeamMemberInfo> memberInfos = teamMemberInfo.getMemberList();
        if (!CollectionUtils.isEmpty(memberInfos)) {
            hideStatus();
            // Trace: a request for page 2 returns 20 rows, which are appended; m() ends the layout
            // and pageIndex becomes 3, while page 1 instead replaces every row and ends with l().
            if (pageIndex == 1) {
                adapter.setNewData(memberInfos);
                mBinding.refreshLayout.l();
            } else {
                adapter.addData(memberInfos);
                mBinding.refreshLayout.m();
            }
            pageIndex++;
        } else {
            handleEmptyPage();
        }
        // The count text is refreshed from the reply even when the page was empty.
        showMemberCount(String.valueOf(teamMemberInfo.getCount()));
    }

    /**
     * The parameter named teamId carries the count text that is formatted into
     * family_member_label2.
     */
    private void showMemberCount(String teamId) {
        mBinding.tvMemberCount.setText(getString(R.string.family_member_label2, teamId));
    }

    /**
     * An empty first page shows the no-data state; an empty later page only ends the layout with
     * m() and leaves pageIndex as it was.
     */
    private void handleEmptyPage() {
        if (pageIndex == 1) {
            showNoData();
            mBinding.refreshLayout.l();
        } else {
            mBinding.refreshLayout.m();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the search screen with teamInfo.getTid(), which that screen stores as its team id.
     */
    private TitleBar.Action searchMemberAction = new TitleBar.Action() {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_list_search;
        }

        @Override
        public void performAction(View v) {
            TeamMemberSearchListActivity.launch(TeamMemberListActivity.this, teamInfo.getTid(),
                    operationType);
        }
    };

    private TitleBar.Action addMemberAction = new TitleBar.Action() {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_member_add;
        }

        @Override
        public void performAction(View v) {
            AddMemberActivity.start(TeamMemberListActivity.this, teamId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK is handled; each selected FamilyMemberInfo gives
        // its uid as a string, and a null list sends nothing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> familyMemberInfos =
                    (ArrayList<FamilyMemberInfo>) data.getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (familyMemberInfos != null) {
                List<String> uids = new ArrayList<>();
                for (FamilyMemberInfo info : familyMemberInfos) {
                    uids.add(String.valueOf(info.getUid()));
                }
                String[] stringArray = uids.toArray(new String[uids.size()]);
                // On success the whole list reloads from page 1; on error only the stack trace is
                // printed.
                memberRepository.addMembers(targetId, stringArray)
                        .subscribe((result, error) -> onMembersAdded(result, error));
            }
        }
    }

    private void onMembersAdded(String result, Throwable error) throws Exception {
        if (error != null) {
            error.printStackTrace();
        } else {
            refreshMembers();
        }
    }


    /**
     * The operationType parameter is the action sent by the adapter (1 remove, 2 toggle manager, 3
     * toggle mute) and hides the field of the same name.
     */
    @Override
    public void onMemberOperation(int index, TeamMemberInfo item, int operationType) {
        switch (operationType) {
            case 1:
                getDialogManager().showOkCancelDialog(
                        new String[]{"移出后将收不到群消息，确认移出", item.getNick(), "吗?"},
                        (CommonDialog.DialogCallback) ((CommonDialog.DialogCallback) () -> removeMember(item, index)));
                break;
            case 2:
                // Role 2 is the value onManagerSet writes for a manager, so any other role makes
                // this tap a promotion and role 2 makes it a demotion.
                boolean setAsManager = item.getRole() != 2;//设置为管理员

                String[] message = null;
                if (setAsManager) {
                    message = new String[]{"成为管理员后将拥有修改群名称的权限，确定设置", item.getNick(), "为群管理吗？"};
                } else {
                    message = new String[]{"取消管理员后将不再拥有修改群名称的权限，确定取消", item.getNick(), "为群管理吗？"};
                }
                getDialogManager().showOkCancelDialog(
                        message,
                        (CommonDialog.DialogCallback) ((CommonDialog.DialogCallback) () -> setManager(item, setAsManager, index)));
                break;

            case 3:
                // A muted member is unmuted at once without a dialog; only muting asks first.
                if (item.isDisable()) {
                    setMuteState(item, false, index);
                } else {
                    getDialogManager().showOkCancelDialog(
                            new String[]{"禁言后将不能在群里发言，确定要禁言", item.getNick(), "吗?"},
                            (CommonDialog.DialogCallback) ((CommonDialog.DialogCallback) () -> muteMember(item, index)));
                }
                break;
        }
    }

    /**
     * The row position captured when the action was tapped is carried through to onMemberRemoved.
     */
    private void removeMember(TeamMemberInfo item, int index) {
            memberRepository.removeMember(targetId, String.valueOf(item.getUid()))
                    .compose(bindToLifecycle())
                    .subscribe((result, error) -> onMemberRemoved(index, result, error));
    }

    /**
     * Removes the row at the captured position, then reads the member count from the NIM
     * TeamService record for teamId rather than from the server reply.
     */
    private void onMemberRemoved(int index, String result, Throwable error) throws Exception {
            if (error != null) {
                error.printStackTrace();
                toast(error.getMessage());
            } else {
                adapter.remove(index);

                showMemberCount(String.valueOf(NIMClient.getService(TeamService.class).queryTeamBlock(teamId).getMemberCount()));
            }
    }

    private void setManager(TeamMemberInfo item, boolean setAsManager, int index) {
            memberRepository.setManager(targetId, String.valueOf(item.getUid()), setAsManager)
                    .compose(bindToLifecycle())
                    .subscribe((result, error) -> onManagerSet(item, setAsManager, index, result, error));
    }

    /**
     * Writes role 2 or 3 on the row object, moves the manager count on teamInfo by one, for
     * example 3 to 4 after a promotion, and redraws only that row.
     */
    private void onManagerSet(TeamMemberInfo item, boolean setAsManager, int index, String result, Throwable error) throws Exception {
            if (error != null) {
                error.printStackTrace();
                toast(error.getMessage());
            } else {
                item.setRole(setAsManager ? 2 : 3);
                if (setAsManager) {
                    teamInfo.setManagerCount(teamInfo.getManagerCount() + 1);
                } else {
                    teamInfo.setManagerCount(teamInfo.getManagerCount() - 1);
                }
                adapter.notifyItemChanged(index);
            }
    }

    private void muteMember(TeamMemberInfo item, int index) {
            setMuteState(item, true, index);
    }

    @SuppressLint("CheckResult")
    private void setMuteState(TeamMemberInfo item, boolean disable, int index) {
            memberRepository.setMemberDisable(targetId, String.valueOf(item.getUid()), disable)
                    .compose(bindToLifecycle())
                    .subscribe((result, error) -> onMuteStateChanged(item, disable, index, result, error));
    }

    /**
     * Failure shows a fixed toast; success sets the row's disable flag, moves the disabled count
     * on teamInfo by one and redraws the row.
     */
    private void onMuteStateChanged(TeamMemberInfo item, boolean disable, int index, String result, Throwable error) throws Exception {
            if (error != null) {
                error.printStackTrace();
                toast("操作失败");
            } else {
                item.setDisable(disable);
                if (disable) {
                    teamInfo.setDisabledCount(teamInfo.getDisabledCount() + 1);
                } else {
                    teamInfo.setDisabledCount(teamInfo.getDisabledCount() - 1);
                }
                adapter.notifyItemChanged(index);
            }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (operationType == 0) {
            Intent intent = new Intent();

            TeamMemberInfo item = (TeamMemberInfo) adapter.getItem(position);
            if (item != null) {
                NimTeamMember nimTeamMember = new NimTeamMember();
                nimTeamMember.setTid(teamId);
                nimTeamMember.setAccount(String.valueOf(item.getUid()));
                nimTeamMember.setTeamNick(item.getTeamNick());
                intent.putExtra("data", nimTeamMember);
                intent.putExtra("type", 2);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
