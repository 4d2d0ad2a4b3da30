/*
 * Searches a team's members by keyword and offers the same remove, manager and mute actions on the
 * results as the list screen. init reads the extras, loads the TeamInfo from TeamModel and wires
 * the search field; the IME search action and the search button both go through search, and
 * onSearchResult fills the adapter with one page. The id from EXTRA_ID is used for the cache and
 * the picked-member result, while server calls use teamInfo.getId(). A successful removal posts a
 * TeamChangedEvent, which makes the list screen reload.
 */
package com.minevo.doudou.team.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.ActivityTeamMemberSearchListBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.team.event.TeamChangedEvent;
import com.minevo.doudou.team.adapter.TeamMemberListAdapter;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.doudou.team.bean.NimTeamMember;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.bean.TeamMemberInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

@FragmentLayout(layout = R.layout.activity_team_member_search_list)
public class TeamMemberSearchListActivity
        extends BaseBindingActivity<ActivityTeamMemberSearchListBinding>
        implements BaseQuickAdapter.OnItemClickListener,
        TeamMemberListAdapter.MemberActionListener {

    private TeamInfoLoader memberRepository;
    private TeamMemberListAdapter adapter;
    private TeamInfo teamInfo;
    private String teamId;
    /**
     * Same meaning as on the list screen: with 0 a row tap returns the member, and the value is
     * passed to the adapter.
     */
    private int operationType;

    /**
     * Only toggles the clear icon: shown while the field has text, hidden when it is empty.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mBinding.ivClear.setVisibility(View.GONE);
            } else {
                mBinding.ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Starts this screen for a result with request code 0x10; targetId is stored under EXTRA_ID,
     * and the context must be an Activity.
     */
    public static void launch(Context context, String targetId,
                              int operationType) {
        Intent intent = new Intent(context, TeamMemberSearchListActivity.class);
        intent.putExtra("KEY_OPERATION_TYPE", operationType);
        intent.putExtra("EXTRA_ID", targetId);
        ((Activity) context).startActivityForResult(intent, 0x10);
    }

    @Override
    protected void init() {
        memberRepository = new TeamInfoLoader();
        operationType = getIntent().getIntExtra("KEY_OPERATION_TYPE", 0);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        // teamInfo must be non-null here, since search and every action read its id.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);

        adapter = new TeamMemberListAdapter(this, operationType);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setMemberActionListener(this);
        adapter.setOnItemClickListener(this);

        // Inflated without a parent and added as the adapter's header above the results.
        View headerView =
                LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        adapter.addHeaderView(headerView);

        mBinding.etSearch.addTextChangedListener(searchWatcher);
        mBinding.etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBinding.etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Hidden at start; the watcher shows it once text is typed.
        mBinding.ivClear.setVisibility(View.GONE);

        mBinding.setClick(this);
    }

    /**
     * Enter or the IME search action calls search: an empty keyword makes it return true, so the
     * keyboard is hidden and the event consumed, while a started search returns false and leaves
     * the event to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (search(v.getText().toString())) {
                hideIME();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mBinding.ivBack.getId()) {
            hideIME();
            finish();
        } else if (id == mBinding.tvSearch.getId()) {
            if (!search(mBinding.etSearch.getText().toString())) {
                hideIME();
            }
        } else if (id == mBinding.ivClear.getId()) {
            mBinding.etSearch.setText("");
        }
    }

    // Returns true when the keyword is empty and no search was started.
    @SuppressLint("CheckResult")
    private boolean search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Only page 1 is requested; the loading state stays until onSearchResult.
        showLoading();
        memberRepository.searchMember(teamInfo.getId(), keyword, 1)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> onSearchResult(list, throwable));
        return false;
    }

    private void onSearchResult(List list, Throwable throwable) throws Exception {
        // Clears the loading state first, then shows the error page on failure, replaces all rows
        // on a non-empty result, or shows the no-data state on an empty one.
        hideStatus();
        if (throwable != null) {
            throwable.printStackTrace();
            showPageError(0);
        } else {
            if (!CollectionUtils.isEmpty(list)) {
                adapter.setNewData(list);
            } else {
                showNoData();
            }
        }
    }

    @Override
    public void onMemberOperation(int index, TeamMemberInfo item, int operationType) {
        switch (operationType) {
            case 1:
                getDialogManager().showOkCancelDialog(
                        new String[]{"移出后将收不到群消息，确认移出", item.getNick(), "吗?"},
                        (CommonDialog.DialogCallback) ((CommonDialog.DialogCallback) () -> removeMember(item)));
                break;
            case 2:
                boolean setAsManager = item.getRole() != 2;//设置为管理员
                String[] message;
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

    private void removeMember(TeamMemberInfo item) {
        // Server calls on this screen use teamInfo.getId() as the team id.
        memberRepository.removeMember(teamInfo.getId(), String.valueOf(item.getUid()))
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onMemberRemoved(item, result, error));
    }

    /**
     * On success it toasts, posts a TeamChangedEvent for the list screen, removes the first row
     * whose getId equals the removed member's, and redraws the whole adapter; getId must be
     * non-null on each row it compares.
     */
    private void onMemberRemoved(TeamMemberInfo item, String result, Throwable error) throws Exception {
            if (error != null) {
                error.printStackTrace();
                toast(error.getMessage());
            } else {
                toast("成功移出群");
                EventBus.get().post(new TeamChangedEvent());
                List<TeamMemberInfo> memberInfos = adapter.getData();
                for (Iterator<TeamMemberInfo> iterator = memberInfos.iterator(); iterator.hasNext();) {
                    TeamMemberInfo memberInfo = iterator.next();
                    if (memberInfo.getId().equals(item.getId())) {
                        iterator.remove();
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
    }

    private void setManager(TeamMemberInfo item, boolean setAsManager, int index) {
        memberRepository.setManager(teamInfo.getId(), String.valueOf(item.getUid()), setAsManager)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onManagerSet(item, setAsManager, index, result, error));
    }

    /**
     * Same update as the list screen: role 2 on promotion and 3 on demotion, manager count moved
     * by one, for example 3 managers become 4, then only that row is redrawn.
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
        memberRepository.setMemberDisable(teamInfo.getId(), String.valueOf(item.getUid()), disable)
                .compose(bindToLifecycle())
                .subscribe((result, error) -> onMuteStateChanged(item, disable, index, result, error));

    }

    /**
     * Failure shows a fixed toast; success sets the disable flag, moves teamInfo's disabled count
     * by one and redraws the row.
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
                nimTeamMember.setAccount(item.getAccount());
                nimTeamMember.setTeamNick(item.getTeamNick());
                intent.putExtra("data", nimTeamMember);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
