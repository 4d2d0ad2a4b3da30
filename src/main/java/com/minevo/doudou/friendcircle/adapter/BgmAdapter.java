/*
 * Renders one row per background-music catalog: the catalog name heads the row, and each bind
 * builds a new SubBgmAdapter that shows that catalog's tracks in a nested vertical list. The outer
 * adapter's child-click listener is passed to the nested adapter, so taps on a track's use button
 * reach the same handler as taps on the row's view-all label.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.friendscircle.GroupBgm;

public class BgmAdapter extends BaseQuickAdapter<GroupBgm, BaseViewHolder> {

    public BgmAdapter() {
        super(R.layout.item_fc_bgm);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBgm item) {
        convertBgm(helper, item);
    }

    protected void convertBgm(BaseViewHolder helper, GroupBgm item) {
        helper.setText(R.id.tv_type, item.getCatalog().getName())
                .addOnClickListener(R.id.tv_view_all);
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setItemAnimator(null);
        SubBgmAdapter subBgmAdapter = new SubBgmAdapter();
        subBgmAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        subBgmAdapter.setNewData(item.getMusicList());
        // The listener is read at bind time, so it must be set on this adapter before rows are
        // bound, or the nested tracks get no child-click handler.
        subBgmAdapter.setOnItemChildClickListener(getOnItemChildClickListener());
    }

}
