/*
 * Collects a selection of family members through a paged list and returns it to the caller with
 * setResult. init fills the excluded set with the current uid and, when a team id is given, every
 * account of that IM team, then seeds selected from any preset. Each load then filters the
 * family's member page against excluded before showing it. selected is matched by uid, so rows
 * from different pages or from the preset count as the same member whenever the uid matches.
 */
package com.minevo.doudou.team.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.f.d;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.MemberListBinding;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.bean.FamilyMemberInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks members of the user's family for a team: the selection goes back (request code 100) as
 * "EXTRA_SELECTED_MEMBER". Members already in the team (EXTRA_TEAM_ID) and the user are left out.
 */
@FragmentLayout(R.layout.activity_add_team_member)
public class AddMemberActivity extends BaseBindingActivity<MemberListBinding> implements View.OnClickListener {

    /**
     * Holds member objects, but membership is tested by uid only. This whole list goes back in the
     * result, preset entries included.
     */
    private final ArrayList<FamilyMemberInfo> selected = new ArrayList<>();
    /**
     * Holds uid strings. A member is hidden when String.valueOf(its uid) equals one of them, so an
     * IM account matches only if it is that same decimal string.
     */
    private final Set<String> excluded = new HashSet<>();
    private BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The last page number that returned any rows; the next-page callback asks for page + 1.
     */
    private int page = 1;

    /**
     * Both starters use request code 100, and the caller's onActivityResult reads the list under
     * EXTRA_SELECTED_MEMBER.
     */
    public static void start(Activity activity, ArrayList<FamilyMemberInfo> selected) {
        activity.startActivityForResult(new Intent(activity, AddMemberActivity.class).putExtra("EXTRA_SELECTED_MEMBER", selected), 100);
    }

    public static void start(Activity activity, String tid) {
        activity.startActivityForResult(new Intent(activity, AddMemberActivity.class).putExtra("EXTRA_TEAM_ID", tid), 100);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_add_team_member));
        excluded.add(String.valueOf(AuthModel.get().getCurrentUid()));
        String tid = getIntent().getStringExtra("EXTRA_TEAM_ID");
        if (tid != null) {
            // NIMClient.syncRequest waits for the team's member list before init goes on, so the
            // exclusion set is complete before the first load. A null result leaves only the
            // current user excluded.
            List<TeamMember> members = NIMClient.syncRequest(NIMClient.getService(TeamService.class).queryMemberList(tid)).data;
            if (members != null) for (TeamMember m : members) excluded.add(m.getAccount());
        }
        // The unchecked cast relies on the starter having put an ArrayList of FamilyMemberInfo
        // under this key.
        List<FamilyMemberInfo> preset = (List<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_SELECTED_MEMBER");
        if (preset != null) selected.addAll(preset);
        adapter = new BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder>(R.layout.item_add_team_member) {
            @Override
            protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
                // A missing nick falls back to the uid, so uid 1024 with no nick shows as 1024.
                helper.setText(R.id.tv_nick, item.getNick() == null ? String.valueOf(item.getUid()) : item.getNick())
                        .setImageResource(R.id.iv_select, isSelected(item) ? R.drawable.ic_member_selected : R.drawable.ic_member_unselected);
                ImageLoader.loadUserHead(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_avatar), true);
            }
        };
        // toggle ignores a null item, so a tap with no item behind it changes nothing.
        adapter.setOnItemClickListener((a, view, position) -> toggle(adapter.getItem(position), position));
        RecyclerView list = findViewById(R.id.rv_member);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshLayout = findViewById(R.id.srl_member_list);
        refreshLayout.a(true);
        // Of the listener's two callbacks, a loads the page after page, and a_ loads page 1 again.
        refreshLayout.a(new d() {
            @Override
            public void a(h layout) {
                load(page + 1);
            }

            @Override
            public void a_(h layout) {
                load(1);
            }
        });
        mBinding.setClickListener(this);
        // Shows the preset count before the first page arrives.
        showCount();
        load(1);
    }

    private boolean isSelected(FamilyMemberInfo item) {
        for (FamilyMemberInfo m : selected) if (m.getUid() == item.getUid()) return true;
        return false;
    }

    private void toggle(FamilyMemberInfo item, int position) {
        if (item == null) return;
        if (isSelected(item)) {
            // Walks backwards so that removing an entry does not shift entries still to be
            // checked. Every entry with that uid is removed, duplicates included.
            for (int i = selected.size() - 1; i >= 0; i--) if (selected.get(i).getUid() == item.getUid()) selected.remove(i);
        } else {
            selected.add(item);
        }
        // Only the tapped row is bound again, and its icon is recomputed through isSelected.
        adapter.notifyItemChanged(position);
        showCount();
    }

    private void showCount() {
        ((TextView) findViewById(R.id.tv_member_count)).setText(getString(R.string.team_selected_count, selected.size()));
    }

    private void load(int pageNum) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // Without a family there is nothing to page, so the no-family status shows and no request
        // is made.
        if (family == null) {
            showNoData(getString(R.string.tips_no_family));
            return;
        }
        FamilyModel.Instance().loadMembers(family.getFamilyId(), null, pageNum).compose(bindToLifecycle()).subscribe((members, t) -> {
            refreshLayout.l();
            refreshLayout.m();
            // On error only a toast shows; the adapter data and page are left as they were.
            if (t != null) {
                toast(t.getMessage());
                return;
            }
            List<FamilyMemberInfo> shown = new ArrayList<>();
            for (FamilyMemberInfo m : members) if (!excluded.contains(String.valueOf(m.getUid()))) shown.add(m);
            // page moves only when the server returned rows, counted before filtering. Example:
            // page is 2 and page 3 comes back empty, so page stays 2 and the next request asks for
            // 3 again. A page whose rows were all excluded still moves page forward.
            page = members.isEmpty() ? page : pageNum;
            // Page 1 replaces the data, so loading it again drops earlier pages; later pages
            // append.
            if (pageNum == 1) adapter.setNewData(shown);
            else adapter.addData(shown);
            if (adapter.getData().isEmpty()) showNoData(getString(R.string.tips_no_member_to_add));
            else hideStatus();
        });
    }

    /** The confirm button (and its row). */
    @Override
    public void onClick(View v) {
        // Returns every selected member, including ones set before the screen opened, then closes.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_MEMBER", selected));
        finish();
    }
}
