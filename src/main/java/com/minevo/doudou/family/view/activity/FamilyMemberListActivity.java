/*
 * Pages through a family's members, twenty per request, showing a nick or uid and an avatar per
 * row. onCreate builds the list and, if setupHeader returns true, loads page 1; the adapter's
 * load-more callback asks for page + 1. Subclasses use the protected members to change the layout,
 * the header and the key filter passed to loadMembers.
 */
package com.minevo.doudou.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.user.UserInfoActivity;
import com.minevo.xchat_android_core.family.bean.FamilyMemberInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;

/** The members of a family, 20 a page; a tap opens the member's profile. */
public class FamilyMemberListActivity extends BaseActivity {

    protected String familyId;
    /**
     * Search filter sent with every request. It is null here, so the full list loads; the search
     * subclass sets it.
     */
    protected String key;
    protected BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> adapter;
    /**
     * Last page loaded successfully. It advances only in the success branch, so a failed load-more
     * retries the same page number.
     */
    private int page = 1;

    public static void start(Context context, String familyId) {
        context.startActivity(new Intent(context, FamilyMemberListActivity.class).putExtra("EXTRA_FAMILY_ID", familyId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        familyId = getIntent().getStringExtra("EXTRA_FAMILY_ID");
        RecyclerView list = findViewById(R.id.rv_members);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder>(R.layout.item_family_member) {
            @Override
            protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
                // Falls back to the uid when the member has no nick.
                helper.setText(R.id.tv_nick, item.getNick() == null ? String.valueOf(item.getUid()) : item.getNick());
                ImageLoader.loadUserHead(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_avatar), true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> UserInfoActivity.Launcher.start(this, adapter.getItem(position).getUid()));
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        list.setAdapter(adapter);
        if (setupHeader()) load(1);
    }

    protected int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    /** Sets the title; answers whether the list loads at once. */
    protected boolean setupHeader() {
        initTitleBar(getString(R.string.title_family_member_list));
        if (mTitleBar != null) mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_family_list_search;
            }

            @Override
            public void performAction(View view) {
                FamilyMemberSearchActivity.start(FamilyMemberListActivity.this, familyId);
            }
        });
        return true;
    }

    protected void load(int pageNum) {
        // Only a first page covers the screen with the loading state; later pages use the
        // adapter's footer.
        if (pageNum == 1) showLoading();
        FamilyModel.Instance().loadMembers(familyId, key, pageNum).compose(bindToLifecycle()).subscribe((members, t) -> {
            if (t != null) {
                if (pageNum == 1) showNetworkErr();
                else adapter.loadMoreFail();
                return;
            }
            page = pageNum;
            // Page 1 replaces the data, which also resets the list when a new search key is
            // loaded.
            if (pageNum == 1) adapter.setNewData(members);
            else adapter.addData(members);
            // A page shorter than twenty ends paging. For example, 35 members load as 20, then 15,
            // and the 15 ends it. A page of exactly 20 keeps load-more on, even if the next page
            // turns out empty.
            if (members.size() < 20) adapter.loadMoreEnd(true);
            else adapter.loadMoreComplete();
            // Checks the whole adapter, not just this page, so an empty later page keeps the rows
            // already shown.
            if (adapter.getData().isEmpty()) showNoData(getString(R.string.no_family_member));
            else hideStatus();
        });
    }
}
