/*
 * Builds the group tab for the friend picker and fills it once, from the family that FamilyModel
 * reports when the view is set up; nothing reloads it later. A tap hands the team's tid, icon and
 * name to the hosting SelectFriendActivity.
 */
package com.minevo.doudou.team.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.team.bean.TeamInfo;

import java.util.ArrayList;
import java.util.List;

/** The "group" page of the friend picker: the user's family group chats to share or invite into. */
public class TeamFragmentFactory {

    /**
     * Returns a new TeamListFragment for any type; the argument is not read.
     */
    public static Fragment create(int type) {
        return new TeamListFragment();
    }

    public static class TeamListFragment extends BaseFragment {

        @Override
        public int getRootLayoutId() {
            return R.layout.fragment_team_list;
        }

        @Override
        public void initiate() {
            RecyclerView list = mView.findViewById(R.id.rv_team);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            BaseQuickAdapter<TeamInfo, BaseViewHolder> adapter = new BaseQuickAdapter<TeamInfo, BaseViewHolder>(R.layout.item_team_list) {
                @Override
                protected void convert(BaseViewHolder helper, TeamInfo item) {
                    helper.setText(R.id.tv_name, item.getName())
                            .setText(R.id.tv_count, getString(R.string.family_member_label2, String.valueOf(item.getMemberCount())));
                    ImageLoader.loadUserHead(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon), true);
                }
            };
            adapter.setOnItemClickListener((a, view, position) -> {
                TeamInfo team = adapter.getItem(position);
                // Under any host other than SelectFriendActivity, taps do nothing.
                if (team != null && getActivity() instanceof SelectFriendActivity) {
                    ((SelectFriendActivity) getActivity()).showInviteConfirm(team.getTid(), team.getIcon(), team.getName());
                }
            });
            list.setAdapter(adapter);
            List<TeamInfo> teams = new ArrayList<>();
            FamilyInfo family = FamilyModel.Instance().getMyFamily();
            if (family != null && family.getGroups() != null) {
                // Keeps only groups whose role is above 0, so a group where the user's role is 0
                // or lower never shows.
                for (TeamInfo team : family.getGroups()) if (team.getRole() > 0) teams.add(team);
            }
            adapter.setNewData(teams);
            // An empty result, whether from no family, no groups or no group passing the filter,
            // shows the no-team status instead of an empty list.
            if (teams.isEmpty()) showNoData(getString(R.string.no_team_text));
        }
    }
}
