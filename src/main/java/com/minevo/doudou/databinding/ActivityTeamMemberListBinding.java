/*
 * Exposes the team member screen's title bar, count text, refresh layout and list as fields,
 * filled in the order of the ids passed to PlainBinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Binding of activity_team_member_list: title bar, member count and the refreshable member list. */
public class ActivityTeamMemberListBinding extends PlainBinding {
    public final TitleBar titleBar;
    public final TextView tvMemberCount;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    /**
     * Holds the listener last given to setClick; it is protected so subclasses can reach it.
     */
    protected View.OnClickListener mClick;

    public ActivityTeamMemberListBinding(DataBindingComponent bindingComponent, View root) {
        // Four ids map to views entries 1 to 4 in this order, so the casts below rely on it.
        super(bindingComponent, root, R.id.title_bar, R.id.tv_member_count, R.id.refresh_layout,
                R.id.recycler_view);
        titleBar = (TitleBar) views[1];
        tvMemberCount = (TextView) views[2];
        refreshLayout = (SmartRefreshLayout) views[3];
        recyclerView = (RecyclerView) views[4];
    }

    /** The list has no button of its own: the listener is kept only. */
    public void setClick(View.OnClickListener click) {
        mClick = click;
    }
}
