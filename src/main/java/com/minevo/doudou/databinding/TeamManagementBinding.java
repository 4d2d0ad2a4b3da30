/*
 * Maps the team management screen through PlainBinding: seventeen views in the id order given to
 * the base constructor, read back as views[1] to views[17]. setTeamInfo is the one data path: it
 * keeps the team and writes its name and icon URL into two mapped views. setClick wires one
 * listener to eight rows, several of which are found by id only and have no field here. The shared
 * listener must therefore branch on view id.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_library.widget.IOSSwitchView;

/** Binding of activity_team_management: the team's rows, switches and the quit/delete button. */
public class TeamManagementBinding extends PlainBinding {
    public final TitleBar titleBar;
    public final ImageView ivTeamIcon;
    public final ImageView ivTeamIconArrow;
    public final ImageView ivTeamNameArrow;
    /**
     * Private so that only setTeamInfo writes the name.
     */
    private final TextView tvTeamName;
    public final View rlJoinAuthMethod;
    public final View lineJoinAuthMethod;
    public final TextView tvJoinAuth;
    public final IOSSwitchView switchJoinVerify;
    public final View rlSetTeamManagers;
    public final View lineSetTeamManagers;
    public final View rlTeamMuteMember;
    public final View lineTeamMuteMember;
    public final View rlGroupStatistics;
    public final View lineGroupStatistics;
    public final IOSSwitchView switchTeamPrompt;
    public final TextView btnOperation;
    /**
     * The last team given to setTeamInfo, or null before the first call.
     */
    private TeamInfo teamInfo;

    public TeamManagementBinding(DataBindingComponent bindingComponent, View root) {
        // Slot i of views holds the id at position i in this list, counting from 1. The casts
        // below rely on this order, so adding a view means changing both in step.
        super(bindingComponent, root, R.id.title_bar, R.id.iv_team_icon, R.id.iv_team_icon_arrow,
                R.id.iv_team_name_arrow, R.id.tv_team_name, R.id.rl_join_auth_method, R.id.line_join_auth_method,
                R.id.tv_join_auth, R.id.switch_join_verify, R.id.rl_set_team_managers, R.id.line_set_team_managers,
                R.id.rl_team_mute_member, R.id.line_team_mute_member, R.id.rl_group_statistics,
                R.id.line_group_statistics, R.id.switch_team_prompt, R.id.btn_operation);
        titleBar = (TitleBar) views[1];
        ivTeamIcon = (ImageView) views[2];
        ivTeamIconArrow = (ImageView) views[3];
        ivTeamNameArrow = (ImageView) views[4];
        tvTeamName = (TextView) views[5];
        rlJoinAuthMethod = (View) views[6];
        lineJoinAuthMethod = (View) views[7];
        tvJoinAuth = (TextView) views[8];
        switchJoinVerify = (IOSSwitchView) views[9];
        rlSetTeamManagers = (View) views[10];
        lineSetTeamManagers = (View) views[11];
        rlTeamMuteMember = (View) views[12];
        lineTeamMuteMember = (View) views[13];
        rlGroupStatistics = (View) views[14];
        lineGroupStatistics = (View) views[15];
        switchTeamPrompt = (IOSSwitchView) views[16];
        btnOperation = (TextView) views[17];
    }

    public void setClick(View.OnClickListener click) {
        // Ids missing from the layout are skipped by the base helper instead of failing.
        click(click, R.id.rl_group_statistics, R.id.rl_team_icon, R.id.btn_operation, R.id.rl_team_name,
                R.id.rl_team_member_count, R.id.rl_set_team_managers, R.id.rl_team_mute_member,
                R.id.rl_clear_chat_history);
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    /** Shows the team's name and icon. */
    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
        // A null team clears the name text; otherwise the team's getName value is shown as it is.
        tvTeamName.setText(teamInfo == null ? null : teamInfo.getName());
        // For a null team, the icon URL passed on is null.
        ViewAdapter.setNomalUrl(ivTeamIcon, teamInfo == null ? null : teamInfo.getIcon());
    }
}
