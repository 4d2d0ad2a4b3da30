/*
 * Shows a three-column grid of a store's headwear and reports the chosen item to
 * DecorationStoreActivity. newInstance stores a position and a store uid, and initiate builds the
 * view model, adapter and listeners before the first load. After a successful first load, the
 * fragment created at position 1 replays setUserVisibleHint, giving the activity tab type 1 and
 * the selected headwear. Unlike the other shop tabs, a tap redraws only the previous and new
 * items, and the visibility handler checks the selected position is inside the list before reading
 * it.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.decoration.adapter.HeadWearShopAdapter;
import com.minevo.doudou.decoration.viewmodel.HeadwearListViewModel;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 头饰商城页面 用于动态更新数据、获取选中的数据进行佩戴
 */
@FragmentLayout(R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<RecyclerListModelBinding> {
    private HeadwearListViewModel viewModel;
    private HeadWearShopAdapter adapter;
    private DecorationStoreActivity activity;

    /**
     * Returns the grid's adapter, which is null until initiate has run.
     */
    public HeadWearShopAdapter getAdapter() {
        return adapter;
    }

    /**
     * Values kept in the arguments survive fragment recreation; "position" decides whether the
     * first load syncs the selection.
     */
    public static HeadWearShopFragment newInstance(int position, String storeUid) {
        HeadWearShopFragment fragment = new HeadWearShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putString("uid", storeUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            activity.setTabType(1);
            // The size check keeps a stale selection from being read: with 3 items and a selected
            // position of 5, 3 > 5 fails and no headwear is sent.
            if (!CollectionUtils.isEmpty(adapter.getData()) && adapter.getData().size() > adapter.getSelectedPosition() ) activity.setSelectedHeadwear(adapter.getData().get(adapter.getSelectedPosition()));
        }
    }

    @Override
    public void initiate() {
        viewModel = new HeadwearListViewModel(mBinding);
        viewModel.setStoreUid(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);

        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 22);
        // Only item taps are wired; this tab has no child-view preview.
        adapter.setOnItemClickListener(this::onHeadWearClick);
        // This overload of setOnLoadMoreListener also receives the RecyclerView.
        adapter.setOnLoadMoreListener(this::onLoadMore,mBinding.recyclerView);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(adapter);
        int space = DensityUtil.dp2px(mContext, 8);
        mBinding.recyclerView.setPadding(space,space,space,space);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Only the fragment created at position 1 passes true.
        loadData(false,getArguments().getInt("position")==1);
    }

    /**
     * 用于指定选中的数据，且只刷新选中状态变化的item
     */
    private void onHeadWearClick(BaseQuickAdapter adapter, View view, int position) {
        // The old position must be read before setSelectedPosition overwrites it, so both the old
        // and the new rows can be redrawn.
        int oldSelectedPosition = this.adapter.getSelectedPosition();
        this.adapter.setSelectedPosition(position);
        // Each row gets a partial update with payload -1 instead of a full redraw; tapping the
        // selected item again notifies the same row twice.
        this.adapter.notifyItemChanged(oldSelectedPosition, -1);
        this.adapter.notifyItemChanged(position, -1);
        // The item is read from the adapter passed to the listener and cast to HeadWearInfo.
        if(activity!=null) activity.setSelectedHeadwear(((HeadWearInfo)adapter.getData().get(position)));
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        loadData(true,false);
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        loadData(false,false);
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否为加载更多
     */
    private void loadData(boolean isLoadMore,boolean setChecked) {
        // Bound to the fragment lifecycle; doAfterSuccess means a failed load never syncs the
        // selection.
        viewModel.loadData(isLoadMore)
                .compose(this.bindToLifecycle())
                .doAfterSuccess((Consumer<List>) list-> onDataLoaded(setChecked,list))
                .subscribe();
    }

    /**
     * 数据加载完成，如果有选中的数据，进行选中状态指定
     */
    private void onDataLoaded(boolean setChecked,List<HeadWearInfo> list) throws Exception {
        // Replays the visibility handler only for the first load of the position-1 fragment, and
        // only while the tab is shown.
        if (setChecked && getUserVisibleHint()) setUserVisibleHint(true);
    }
}
