/*
 * Shows one family, identified by the id in the start intent, and reloads it from FamilyModel on
 * every resume, so changes made in the screens it opens appear on return. Each successful load
 * passes the info to show. show keeps it in the family field and picks the visible controls by
 * comparing the id with the user's cached family. The action button then either asks to join or,
 * after a confirm dialog, quits and closes the screen. It does nothing until the first load has
 * succeeded.
 */
package com.minevo.doudou.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.team.view.CreateTeamMessageActivity;
import com.minevo.doudou.team.view.NimTeamMessageActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.team.bean.TeamInfo;

/**
 * A family: name, members, its group chats (open for members) and, for the user's own family,
 * the family currency, creating a group and quitting; anyone else may ask to join.
 */
public class FamilyHomeActivity extends BaseActivity {

    /**
     * Read once in onCreate from the intent extra. It is null if the extra is missing, and then
     * isMine is always false.
     */
    private String familyId;
    /**
     * Null until the first successful load; onAction returns early while it is.
     */
    private FamilyInfo family;
    private BaseQuickAdapter<TeamInfo, BaseViewHolder> teamAdapter;

    public static void start(Context context, String familyId) {
        context.startActivity(new Intent(context, FamilyHomeActivity.class).putExtra("EXTRA_FAMILY_ID", familyId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_home);
        familyId = getIntent().getStringExtra("EXTRA_FAMILY_ID");
        initTitleBar(getString(R.string.title_family_home));
        // The help action is added only when the base class has set up a title bar.
        if (mTitleBar != null) mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.family_help)) {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.startWithUrl(FamilyHomeActivity.this, UriProvider.getFamilyInstructionUrl());
            }
        });
        teamAdapter = new BaseQuickAdapter<TeamInfo, BaseViewHolder>(R.layout.item_team_list) {
            @Override
            protected void convert(BaseViewHolder helper, TeamInfo item) {
                // Each row reuses the family member count string, filled with the team's own
                // member count.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_count, getString(R.string.family_member_label2, String.valueOf(item.getMemberCount())));
                ImageLoader.loadUserHead(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon), true);
            }
        };
        teamAdapter.setOnItemClickListener((a, view, position) -> {
            TeamInfo team = teamAdapter.getItem(position);
            // A role above zero opens the team chat. A null item, or a role of zero or less, only
            // shows a toast.
            if (team != null && team.getRole() > 0) NimTeamMessageActivity.start(this, team.getTid());
            else toast(getString(R.string.tips_not_in_team));
        });
        RecyclerView teams = findViewById(R.id.rv_teams);
        teams.setLayoutManager(new LinearLayoutManager(this));
        teams.setAdapter(teamAdapter);
        findViewById(R.id.tv_member_count).setOnClickListener(v -> FamilyMemberListActivity.start(this, familyId));
        findViewById(R.id.tv_currency).setOnClickListener(v -> FamilyCurrencyActivity.start(this));
        findViewById(R.id.tv_create_team).setOnClickListener(v -> CreateTeamMessageActivity.start(this));
        findViewById(R.id.btn_action).setOnClickListener(this::onAction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, and bindToLifecycle drops the result if the screen
        // goes away first. A failure keeps the previous content and shows the network error state.
        FamilyModel.Instance().loadFamilySimpleInfo(familyId).compose(bindToLifecycle()).subscribe((info, t) -> {
            if (t != null) {
                toast(t.getMessage());
                showNetworkErr();
            } else {
                hideStatus();
                show(info);
            }
        });
    }

    private boolean isMine() {
        FamilyInfo mine = FamilyModel.Instance().getMyFamily();
        // Compares with the family cached in FamilyModel, so no request is made. It is false when
        // the user has no family or the id is null.
        return mine != null && familyId != null && familyId.equals(mine.getFamilyId());
    }

    private void show(FamilyInfo info) {
        family = info;
        boolean mine = isMine();
        ((TextView) findViewById(R.id.tv_family_name)).setText(info.getFamilyName());
        ((TextView) findViewById(R.id.tv_member_count)).setText(getString(R.string.family_member_label2, String.valueOf(info.getMemberCount())));
        ImageLoader.loadUserHead(this, info.getFamilyIcon(), (ImageView) findViewById(R.id.iv_family_icon), true);
        // The currency entry needs both the user's own family and the family's isOpenMoney flag;
        // creating a group needs only the first.
        findViewById(R.id.tv_currency).setVisibility(mine && info.isOpenMoney() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_create_team).setVisibility(mine ? View.VISIBLE : View.GONE);
        TextView action = findViewById(R.id.btn_action);
        // The button is hidden when the user belongs to some other family. It reads quit for the
        // user's own family and apply when the user has none.
        action.setVisibility(mine || FamilyModel.Instance().getMyFamily() == null ? View.VISIBLE : View.GONE);
        action.setText(getString(mine ? R.string.family_quit : R.string.family_apply));
        // Replaces the whole team list each time, so a reload after resume leaves no stale rows.
        teamAdapter.setNewData(info.getGroups());
    }

    private void onAction(View v) {
        if (family == null) return;
        if (!isMine()) {
            // A join request only reports its outcome in a toast; the screen stays as it is.
            FamilyModel.Instance().applyJoin(familyId).compose(bindToLifecycle()).subscribe((msg, t) -> toast(t != null ? t.getMessage() : getString(R.string.tips_family_applied)));
            return;
        }
        getDialogManager().showOkCancelDialog(getString(R.string.tips_family_quit, family.getFamilyName()), true, () ->
                FamilyModel.Instance().quitFamily(familyId).compose(bindToLifecycle()).subscribe((msg, t) -> {
                    toast(t != null ? t.getMessage() : msg);
                    // The screen closes only on success. On failure the error message is toasted
                    // and the user stays.
                    if (t == null) finish();
                }));
    }
}
