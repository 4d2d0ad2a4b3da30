/*
 * Shows one team's details and lets the user change its settings according to their role in it.
 * The team id comes from the intent; each onResume reads the team from TeamModel's cache, falls
 * back to TeamInfoLoader.loadTeamInfo, and the role then decides which rows and which bottom
 * action appear. The prompt and join-verification switches call the server and roll back on
 * failure, while successful edits are written back to the cache. Delete and quit post a TeamEvent
 * and close the screen, and sharing either sends the team into a chat or hands it to ShareModel
 * for an external platform.
 */
package com.minevo.doudou.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingTakePhotoActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.TeamManagementBinding;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.team.model.TeamInfoLoader;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.im.MessageListPanelHelper;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.team.bean.TeamEvent;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@FragmentLayout(R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamManagementBinding> implements  BaseBindingTakePhotoActivity.OnUploadListener, ShareDialog.ShareListener {

    /**
     * The team id travels under the EXTRA_TEAM_ID key, which init reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    private TeamInfoLoader teamRepository;
    private String teamId;
    /**
     * Null until the cache or the remote load supplies it; most click handlers return early while
     * it is null.
     */
    private TeamInfo teamInfo;
    /**
     * Kept so onInAppShare can dismiss the dialog before opening the friend picker.
     */
    private ShareDialog shareDialog;

    @Override
    protected void init() {
        initTitleBar(getString(R.string.text_team_info_title));
        mBinding.setClick(this);
        setOnUploadListener(this);
        teamRepository = new TeamInfoLoader();
        // teamId is only read when an intent is present.
        if (getIntent()!=null){
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }

        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_share;
            }

            @Override
            public void performAction(View view) {
                // A new dialog is built on each tap and replaces the previous reference.
                shareDialog = new ShareDialog(NimTeamManagementActivity.this);
                shareDialog.setShareListener(NimTeamManagementActivity.this);
                shareDialog.show();
            }
        });
        mBinding.switchTeamPrompt.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener(){
            @Override
            public void onStateSwitched(boolean isOn) {
                // The switch is locked while the request runs and unlocked in
                // onPromptSwitchResult.
                mBinding.switchTeamPrompt.setEnabled(false);
                if (teamInfo == null) return;
                // The value before the switch flipped, captured so a failed request can restore
                // it.
                boolean promat = teamInfo.isPromt();
                teamRepository.setTeamPrompt(teamInfo.getId(), String.valueOf(AuthModel.get().getCurrentUid()), isOn).compose(bindToLifecycle()).subscribe((s, throwable) -> onPromptSwitchResult(promat, isOn, s, throwable));
            }

            private void onPromptSwitchResult(boolean promat, boolean isOn, String s, Throwable throwable) throws Exception {
                mBinding.switchTeamPrompt.setEnabled(true);
                if (throwable!= null){
                    throwable.printStackTrace();
                    toast("操作失败");
                    // Reverts the switch to the captured value; teamInfo is left unchanged.
                    mBinding.switchTeamPrompt.setSwitchState(promat,true, false);
                }else {
                    // Only a successful call updates the local model and the cache entry keyed by
                    // the team's tid.
                    teamInfo.setPromt(isOn);
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                }

            }
        });

        mBinding.switchJoinVerify.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                mBinding.switchJoinVerify.setEnabled(false);
                // The previous value is read from TeamModel's current team, not from the teamInfo
                // field.
                boolean verify = TeamModel.get().getCurrentTeamInfo().isVerify();
                // The lambda's teamInfo is the team returned by the server and shadows the field.
                teamRepository.setJoinVerify(teamInfo.getId(), isOn).compose(bindToLifecycle()).subscribe((teamInfo, throwable) -> onVerifySwitchResult(verify, teamInfo, throwable));
            }

            private void onVerifySwitchResult(boolean verify, TeamInfo teamInfo, Throwable throwable) throws Exception {
                mBinding.switchJoinVerify.setEnabled(true);
                if (throwable!= null){
                    throwable.printStackTrace();
                    toast("更新加入方式失败");
                    mBinding.switchJoinVerify.setSwitchState(verify, true, false);
                }else {
                    // Copies the returned flag onto the field, caches the returned object, and
                    // relabels the join method from it.
                    NimTeamManagementActivity.this.teamInfo.setVerify(teamInfo.isVerify());
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    mBinding.tvJoinAuth.setText(teamInfo.isVerify()? getString(R.string.text_team_join_auth_on):getString(R.string.text_team_join_auth_off));
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so changes written to the cache by screens opened from here
        // show when the user returns.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        if (teamInfo == null){
            // A cache miss loads the team from the server and continues in onTeamInfoLoaded.
            teamRepository.loadTeamInfo(teamId).subscribe((teamInfo, throwable) -> onTeamInfoLoaded(teamInfo, throwable));
         }else {
            mBinding.setTeamInfo(teamInfo);
            mBinding.tvJoinAuth.setText(teamInfo.isVerify()? getString(R.string.text_team_join_auth_on):getString(R.string.text_team_join_auth_off));
            updateUiForRole(teamInfo.getRole());
        }
    }

    /**
     * 加载远程群信息结果
     */
    private void onTeamInfoLoaded(TeamInfo teamInfo, Throwable throwable) throws Exception {
        // A load error shows a toast and closes the screen. A null team with no error changes
        // nothing and leaves teamInfo null.
        if (throwable != null){
            toast(throwable.getMessage());
            finish();
            return;
        }
        if (teamInfo != null){
            // Cached under the requested teamId so the next onResume finds it in the cache.
            TeamModel.get().setTeamInfoCache(teamId, teamInfo);
            mBinding.setTeamInfo(teamInfo);
            NimTeamManagementActivity.this.teamInfo = teamInfo;
            mBinding.tvJoinAuth.setText(teamInfo.isVerify()? getString(R.string.text_team_join_auth_on):getString(R.string.text_team_join_auth_off));
            updateUiForRole(teamInfo.getRole());

        }
    }

    /**
     * Role 1 gets the delete action and the managers row. Role 2 loses the join-method, mute,
     * managers and statistics rows with their dividers. Role 3 loses the managers row and the name
     * and icon arrows, matching the role-3 checks in onClick. Any other role leaves the views
     * unchanged.
     */
    private void updateUiForRole(int role) {
        switch (role) {
            // owner
            case 1:
                mBinding.btnOperation.setText(R.string.btn_text_delete_team);
                mBinding.rlSetTeamManagers.setVisibility(View.VISIBLE);
                // For the owner, the statistics row's visibility follows the family's isOpenMoney
                // flag.
                updateFamilyMoneyVisibility();

                break;
            // manager
            case 2:
                mBinding.btnOperation.setText(R.string.btn_text_quit_team);
                mBinding.rlJoinAuthMethod.setVisibility(View.GONE);
                mBinding.lineJoinAuthMethod.setVisibility(View.GONE);
                mBinding.rlTeamMuteMember.setVisibility(View.GONE);
                mBinding.lineTeamMuteMember.setVisibility(View.GONE);
                mBinding.rlSetTeamManagers.setVisibility(View.GONE);
                mBinding.lineSetTeamManagers.setVisibility(View.GONE);
                mBinding.rlGroupStatistics.setVisibility(View.GONE);
                mBinding.lineGroupStatistics.setVisibility(View.GONE);
                break;
            // ordinary member
            case 3:
                mBinding.btnOperation.setText(R.string.btn_text_quit_team);
                mBinding.rlSetTeamManagers.setVisibility(View.GONE);
                mBinding.ivTeamNameArrow.setVisibility(View.GONE);
                mBinding.ivTeamIconArrow.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a friend was picked for sharing inside the app
        if (requestCode == 102&&resultCode==RESULT_OK){
            String userID=data.getStringExtra("EXTRA_TARGET_UID");
            String userName=data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType=data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            // The shared team is the one bound to the layout.
            IMNetEaseManager.get().sendSharingTeamMessage(sessionType,userID,mBinding.getTeamInfo());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_group_statistics:
                if (teamInfo == null) return;
                TeamWeeklyBillActivity.start(NimTeamManagementActivity.this, teamInfo.getId());
                break;
            case R.id.rl_team_icon:
                if (teamInfo == null) return;
                // Role 3 cannot change the icon, name, managers or muted members; those taps are
                // ignored.
                if (teamInfo.getRole() == 3) return;
                showTakePhotoOperationDialog();
                break;
            case R.id.btn_operation:
                if (teamInfo == null) return;
                // Owners are offered delete, managers and members are offered quit, and other
                // roles get nothing.
                switch (teamInfo.getRole()){
                    case 1:
                        showDeleteTeamDialog();
                        break;
                    case 2:
                    case 3:
                        showQuitTeamDialog();
                        break;
                }
                break;
            case R.id.rl_team_name:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) return;
                UpdateTeamNameActivity.start(NimTeamManagementActivity.this, teamInfo.getTid());
                break;
            case R.id.rl_team_member_count:
                if (teamInfo == null) return;
                // The last argument picks the member list's mode: 1 here, 2 for managers, 3 for
                // muting.
                TeamMemberListActivity.launch(NimTeamManagementActivity.this, teamInfo.getTid(), teamInfo.getId(), 1);
                break;
            case R.id.rl_set_team_managers:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) return;
                TeamMemberListActivity.launch(NimTeamManagementActivity.this, teamInfo.getTid(), teamInfo.getId(), 2);
                break;
            case R.id.rl_team_mute_member:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) return;
                TeamMemberListActivity.launch(NimTeamManagementActivity.this, teamInfo.getTid(), teamInfo.getId(), 3);
                break;
            case R.id.rl_clear_chat_history:
                // Uses teamId directly, so it works before teamInfo has loaded.
                showClearHistoryDialog();
                break;
        }
    }

    /**
     * 显示清空聊天记录对话框
     */
    private void showClearHistoryDialog() {
        List<OperationItem> list = new ArrayList<>();
        OperationItem btnClear = new OperationItem(getString(R.string.text_clear_chat_history), () -> clearChatHistory());
        btnClear.setTextColor(ContextCompat.getColor(this, R.color.color_ff0000));
        list.add(btnClear);
        CommonDialog dialogManager = getDialogManager();
        // Nothing is shown when no dialog manager is available.
        if (dialogManager != null) dialogManager.showCommonPopupDialog(list, getString(R.string.cancel));
    }

    /**
     * 清除聊天记录
     */
    private void clearChatHistory() {
        // The repository clear is followed by a notice to MessageListPanelHelper for the same id;
        // the success toast shows without waiting on any result.
        teamRepository.clearChatHistory(teamId);
        MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
        toast("清空成功");
    }

    /**
     * 显示删除群聊对话框
     */
    private void showDeleteTeamDialog() {
        String message = getString(R.string.tips_delete_team);
        getDialogManager().showOkCancelDialog(message, (CommonDialog.DialogCallback) (CommonDialog.DialogCallback) () -> deleteTeam());
    }

    /**
     * 删除群聊
     */
    private void deleteTeam() {
        // Deletion sends the team id with the uid stored in teamInfo.
        teamRepository.deleteTeam(teamInfo.getId(), teamInfo.getUid()).compose(bindToLifecycle()).subscribe((s, throwable) -> onDeleteTeamResult(s, throwable));
    }

    private void onDeleteTeamResult(String s, Throwable throwable) throws Exception {
        if (throwable != null){
            throwable.printStackTrace();
            toast("删除失败"+throwable.getMessage());
            return;
        }else {
            toast("删除成功");
            // Operation 1 marks a deletion on the event bus; quit posts 2.
            EventBus.get().post(new TeamEvent().setOperation(1));
            finish();
        }
    }


    /**
     * 显示退群对话框
     */
    private void showQuitTeamDialog() {
        // Three segments with the team name in the middle, passed to the segmented dialog.
        String[] message = { "退出后将收不到群消息，确认退出",
                teamInfo.getName(), "总群吗？" };
        getDialogManager().showSegmentedOkCancelDialog(message, (CommonDialog.DialogCallback) (CommonDialog.DialogCallback) () -> quitTeam());
    }

    /**
     * 退群
     */
    private void quitTeam() {
        // Quit sends only the team id; no uid is passed here.
        teamRepository.quitTeam(teamInfo.getId()).compose(bindToLifecycle()).subscribe((s, o) -> onQuitTeamResult(s, o));
    }

    private void onQuitTeamResult(String s, Throwable o) throws Exception {
        if (o != null){
            o.printStackTrace();
            toast("退出失败"+o.getMessage());
            return;
        }else {
            toast("退出成功");
            EventBus.get().post(new TeamEvent().setOperation(2));
            finish();
        }
    }


    @Override
    public void onInAppShare() {
        // Closes the share dialog first, then opens the friend picker, whose pick is handled in
        // onActivityResult.
        if (shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        SelectFriendActivity.startForShare(this);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Without loaded team info the platform choice is ignored. The share is tied to the
        // activity until DESTROY, and either result is shown as a toast.
        if (teamInfo != null)
            ShareModel.get().shareFamilyTeam(platform, teamInfo.getFamilyId(), teamInfo.getIcon(), teamInfo.getName()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {

                @Override
                public void onSuccess(String message) {
                    toast(message);
                }

                @Override
                public void onError(Throwable e) {
                    toast(e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onUploadSuccess(String downloadUrl) {
        // The uploaded image's URL is saved as the team icon on the server; the view changes only
        // after that call succeeds.
        teamRepository.updateTeamIcon(teamInfo.getId(), downloadUrl).compose(bindToLifecycle()).subscribe((teamInfo, throwable) -> onUploadIconResult(downloadUrl, teamInfo, throwable));
    }

    private void onUploadIconResult(String downloadUrl, TeamInfo teamInfo, Throwable throwable) throws Exception {
        if (throwable != null){
            throwable.printStackTrace();
            // On failure the old icon stays on screen and the cache is untouched.
            toast("更新群头像失败");
        }else {
            GlideApp.with(NimTeamManagementActivity.this).load(downloadUrl).dontAnimate().into(mBinding.ivTeamIcon);
            // The returned team replaces the cached one under its tid.
            TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
        }
    }

    private void updateFamilyMoneyVisibility() {
        // Skipped when the user has no family, so the row keeps the visibility it already had.
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<FamilyInfo>() {

                @Override
                public void onSuccess(FamilyInfo familyInfo) {
                    // The row shows only when the family has money turned on; an error leaves it
                    // unchanged.
                    if (familyInfo.isOpenMoney()) {
                        mBinding.rlGroupStatistics.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.rlGroupStatistics.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
        }
    }
}
