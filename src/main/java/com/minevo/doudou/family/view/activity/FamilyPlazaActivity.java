/*
 * Lists families from loadFamilyRankingList in pages of twenty and opens FamilyHomeActivity with
 * the tapped family's id. The page counter and adapter work as in the member list. Page 1 replaces
 * the rows, later pages append, and page advances only when a load succeeds.
 */
package com.minevo.doudou.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;

/** All families, newest first, 20 a page; a tap opens the family. */
public class FamilyPlazaActivity extends BaseActivity {

    private BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> adapter;
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyPlazaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_plaza);
        initTitleBar(getString(R.string.title_family_plaza));
        RecyclerView list = findViewById(R.id.rv_families);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder>(R.layout.item_team_list) {
            @Override
            protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
                // The count text is cleared because the row layout is shared with team lists, and
                // a recycled view would otherwise keep an old value.
                helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_count, "");
                ImageLoader.loadUserHead(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_icon), true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> FamilyHomeActivity.start(this, adapter.getItem(position).getId()));
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        list.setAdapter(adapter);
        load(1);
    }

    private void load(int pageNum) {
        // Page number and size go as strings. The size "20" matches the 20 tested below; otherwise
        // paging would end early or never.
        FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(pageNum), "20").compose(bindToLifecycle()).subscribe((resp, t) -> {
            if (t != null) {
                // Unlike the member list, page 1 shows no loading state first. A page 1 failure
                // shows the network error; a later page's failure marks the footer as failed.
                if (pageNum == 1) showNetworkErr();
                else adapter.loadMoreFail();
                return;
            }
            page = pageNum;
            if (pageNum == 1) adapter.setNewData(resp.getFamilys());
            else adapter.addData(resp.getFamilys());
            // Fewer than twenty families ends load-more; otherwise the next scroll to the end asks
            // for page + 1.
            if (resp.getFamilys().size() < 20) adapter.loadMoreEnd(true);
            else adapter.loadMoreComplete();
            // The empty state shows only when nothing at all has loaded.
            if (adapter.getData().isEmpty()) showNoData(getString(R.string.no_family));
            else hideStatus();
        });
    }
}
