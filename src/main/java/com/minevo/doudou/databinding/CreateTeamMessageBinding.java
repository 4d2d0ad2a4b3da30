/*
 * Exposes the team creation screen's icon, name input, three member avatar slots, count, join
 * check switch and create button. setClick routes their taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.team.widget.TeamSwitchView;

/** Binding of activity_create_team_message: icon, name, members and the join check switch. */
public class CreateTeamMessageBinding extends PlainBinding {
    public final ImageView ivTeamIcon;
    public final EditText etTeamName;
    /**
     * Three fixed slots, so at most three member avatars can be shown at once.
     */
    public final ImageView ivMemberAvatar1;
    public final ImageView ivMemberAvatar2;
    public final ImageView ivMemberAvatar3;
    public final TextView tvMemberCount;
    public final TeamSwitchView switchAuthMethod;
    public final TextView btnCreateTeam;

    public CreateTeamMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Eight ids map to views entries 1 to 8 in this order, so moving one shifts every cast
        // below.
        super(bindingComponent, root, R.id.iv_team_icon, R.id.et_team_name, R.id.iv_member_avatar1,
                R.id.iv_member_avatar2, R.id.iv_member_avatar3, R.id.tv_member_count, R.id.switch_auth_method,
                R.id.btn_create_team);
        ivTeamIcon = (ImageView) views[1];
        etTeamName = (EditText) views[2];
        ivMemberAvatar1 = (ImageView) views[3];
        ivMemberAvatar2 = (ImageView) views[4];
        ivMemberAvatar3 = (ImageView) views[5];
        tvMemberCount = (TextView) views[6];
        switchAuthMethod = (TeamSwitchView) views[7];
        btnCreateTeam = (TextView) views[8];
    }

    public void setClick(View.OnClickListener click) {
        // The switch and its row both get the listener, so a tap on either reaches it, and the
        // listener may see two ids for one action. btn_create_team is both a field and a click
        // target.
        click(click, R.id.btn_create_team, R.id.rl_select_member, R.id.rl_upload_team_icon,
                R.id.rl_switch_auth_method, R.id.switch_auth_method);
    }
}
