/*
 * Shows a paged three-column grid of a store's backgrounds and reports the user's pick to the
 * hosting DecorationStoreActivity. newInstance puts a position and a store uid into the arguments,
 * and initiate reads them, builds the view model and adapter, wires the click, load-more and
 * pull-to-refresh listeners, then starts the first load. Every load goes through loadData. Only
 * the call made from initiate can pass true for setChecked, so only the first load of the fragment
 * created at position 2 replays setUserVisibleHint once data arrives. Item taps change the
 * selection; child-view taps ask the activity for a preview.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.decoration.adapter.BgAdapter;
import com.minevo.doudou.decoration.viewmodel.BackgroundListViewModel;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 背景商城页面 用于动态更新数据、获取选中的数据进行佩戴
 */
@FragmentLayout(R.layout.fragment_rexylerview_bind)
public class BgShopFragment extends BaseBindingFragment<RecyclerListModelBinding> {
    private BackgroundListViewModel viewModel;
    private BgAdapter adapter;
    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException; it stays null before attach, which the visibility handler checks.
     */
    private DecorationStoreActivity activity;

    /**
     * Values kept in the arguments survive fragment recreation: "position" decides whether the
     * first load syncs the selection, and "uid" is handed to the view model in initiate.
     */
    public static BgShopFragment newInstance(int position , String storeUid) {
        BgShopFragment fragment = new BgShopFragment();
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
        // The null check skips hints delivered before onAttach. On becoming visible this reports
        // tab type 3 and, when the adapter holds items, the item at the adapter's selected
        // position.
        if (isVisibleToUser && activity != null) {
            activity.setTabType(3);
            if (!CollectionUtils.isEmpty(adapter.getData())) activity.setSelectedBackground(adapter.getData().get(adapter.getSelectedPosition()));
        }
    }

    @Override
    public void initiate() {
        viewModel = new BackgroundListViewModel(mBinding);
        viewModel.setStoreUid(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);

        adapter = new BgAdapter(R.layout.item_bg, 12);
        // Item taps go to onBgChildClick, which selects; child-view taps go to onBgItemClick,
        // which previews.
        adapter.setOnItemClickListener(this::onBgChildClick);
        adapter.setOnItemChildClickListener(this::onBgItemClick);
        adapter.setOnLoadMoreListener(this::onLoadMore);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 10dp converted to pixels, used for both spacing values of the grid decoration.
        int spacing = DensityUtil.dp2px(mContext, 10);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing,spacing,true));
        // Only the fragment created at position 2 passes true, so only that tab pushes its
        // selection to the activity after its first load.
        loadData(false,getArguments().getInt("position")==2);
    }

    /**
     * 商品详情点击事件
     */
    private void onBgChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the new position, redraws every item so the old highlight is cleared, then tells
        // the activity which background is chosen.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
        activity.setSelectedBackground(this.adapter.getData().get(position));
    }

    /**
     * 商品预览点击
     */
    private void onBgItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem fetches the tapped background for the activity's preview.
        activity.previewBackground(this.adapter.getItem(position));
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // Passes true to the view model's loadData; neither paging nor refresh syncs the selection
        // afterwards.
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
        // The chain is bound to the fragment lifecycle, and doAfterSuccess runs onDataLoaded only
        // after a successful emission, so a failed load never syncs the selection.
        viewModel.loadData(isLoadMore)
                .compose(this.bindToLifecycle())
                .doAfterSuccess((Consumer<List>) list-> onDataLoaded(setChecked,list))
                .subscribe();
    }

    /**
     * 数据加载完成，如果有选中的数据，进行选中状态指定
     */
    private void onDataLoaded(boolean setChecked,List<BgInfo> bgInfos) throws Exception {
        // This reuses the visibility handler, so a loaded list reports the tab type and selection
        // as if the tab had just been shown. With false, or while hidden, nothing is sent to the activity.
        if (setChecked && getUserVisibleHint()) setUserVisibleHint(true);
    }
}
