/*
 * Binds each member row from the member bean, TeamModel's current team and the user cache, and
 * sends action-button clicks to the listener with the adapter's operation type, which is fixed per
 * adapter. The team and the user's role are read again on every bind, so rows bound again after a
 * role change show the new buttons. Lower role numbers rank higher (1 owner, 2 manager), and the
 * action rules compare them as numbers.
 */
package com.minevo.doudou.team.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.bean.TeamMemberInfo;
import com.minevo.xchat_android_core.team.model.TeamModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Team members with an action button by operation type: 1 remove, 2 make / unmake manager (owner
 * only), 3 mute / unmute; 0 (picking) shows none. A button shows only where the current user's
 * role in the open team outranks the member's.
 */
public class TeamMemberListAdapter extends BaseQuickAdapter<TeamMemberInfo, BaseViewHolder> {

    public interface MemberActionListener {
        void onMemberOperation(int index, TeamMemberInfo item, int operationType);
    }

    private final int operationType;
    private MemberActionListener listener;

    public TeamMemberListAdapter(Context context, int operationType) {
        super(R.layout.item_team_member_list);
        this.operationType = operationType;
    }

    public void setMemberActionListener(MemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamMemberInfo item) {
        TeamInfo team = TeamModel.get().getCurrentTeamInfo();
        // With no current team, myRole becomes 3, which fails every myRole check below, so no row
        // gets a button. Example: myRole 2 (manager) and a member with role 3 gives remove or
        // mute, while a member with role 2 or 1 gets nothing, since its role is not greater than
        // 2.
        int myRole = team == null ? 3 : team.getRole();
        String role = item.getRole() == 1 ? mContext.getString(R.string.team_role_owner)
                : item.getRole() == 2 ? mContext.getString(R.string.team_role_manager) : "";
        String action = null;
        if (operationType == 1 && myRole <= 2 && item.getRole() > myRole) {
            action = mContext.getString(R.string.team_action_remove);
        } else if (operationType == 2 && myRole == 1 && item.getRole() != 1) {
            // Only the owner (myRole 1) sets or clears managers, for anyone but the owner. The
            // label follows the member's current role: role 2 shows unset, and any other role
            // shows set.
            action = mContext.getString(item.getRole() == 2 ? R.string.team_action_unset_manager : R.string.team_action_set_manager);
        } else if (operationType == 3 && myRole <= 2 && item.getRole() > myRole) {
            action = mContext.getString(item.isDisable() ? R.string.team_action_unmute : R.string.team_action_mute);
        }
        helper.setText(R.id.tv_nick, item.getNick())
                .setText(R.id.tv_role, item.isDisable() ? role + " " + mContext.getString(R.string.team_muted) : role)
                .setText(R.id.tv_action, action == null ? "" : action)
                .setVisible(R.id.tv_action, action != null);
        // The index is looked up with List.indexOf when the click happens, so it reflects the
        // row's current place in the data, and it is -1 if the item has left the list.
        helper.getView(R.id.tv_action).setOnClickListener(v -> {
            if (listener != null) listener.onMemberOperation(getData().indexOf(item), item, operationType);
        });
        UserInfo user = UserModel.get().getCacheUserInfoByUid(item.getUid());
        ImageLoader.loadUserHead(mContext, user == null ? null : user.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), true);
    }
}
