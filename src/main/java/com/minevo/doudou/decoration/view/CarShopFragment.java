/*
 * Shows a two-column grid of a store's cars and passes the chosen car, or a preview request, to
 * DecorationStoreActivity. newInstance stores a position and a store uid; initiate builds the view
 * model, adapter and listeners, then starts the first load. For the fragment created at position
 * 0, that first load replays setUserVisibleHint so the activity receives tab type 2 and the
 * selected car. Unlike the background tab, onDataLoaded runs from doFinally, so the sync is
 * attempted whether the load succeeded or failed.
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
import com.minevo.doudou.decoration.adapter.CarShopAdapter;
import com.minevo.doudou.decoration.viewmodel.CarListViewModel;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * 座驾商城页面 用于动态更新数据、获取选中的数据进行佩戴 & 用于座驾赠送页面
 */
@FragmentLayout(R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<RecyclerListModelBinding> {
    private CarListViewModel viewModel;
    private CarShopAdapter adapter;
    /**
     * Set by a cast in onAttach; the click handlers check it for null before use.
     */
    private DecorationStoreActivity activity;

    public static CarShopFragment newInstance(int position, String storeUid) {
        CarShopFragment fragment = new CarShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putString("uid", storeUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the grid's adapter, which is null until initiate has run.
     */
    public CarShopAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    public void initiate() {
        viewModel = new CarListViewModel(mBinding);
        // The store uid is only set when arguments exist; a fragment created through newInstance
        // always has them.
        if (getArguments() != null)
            viewModel.setStoreUid(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);

        adapter = new CarShopAdapter(R.layout.item_car_shop, 11);
        // Child-view taps open a preview; item taps change the selection.
        adapter.setOnItemChildClickListener(this::onCarChildClick);
        adapter.setOnItemClickListener(this::onCarClick);
        adapter.setOnLoadMoreListener(this::onLoadMore);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // Two columns; instead of an item decoration the list gets 8dp padding on all four sides.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = DensityUtil.dp2px(mContext, 8);
        mBinding.recyclerView.setPadding(space,space,space,space);
        mBinding.recyclerView.setAdapter(adapter);
        // Only the fragment created at position 0 passes true, so only that tab syncs its
        // selection after the first load.
        loadData(false,getArguments().getInt("position")==0);
    }

    /**
     * 商品详情点击
     */
    private void onCarChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter handed to the listener and cast to CarInfo before the
        // preview request.
        if (activity != null) activity.previewCar((CarInfo) adapter.getData().get(position));
    }

    /**
     * 商品预览点击事件
     */
    private void onCarClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the new position and redraws every item so the old highlight clears, then reports
        // the car to the activity.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
        if (activity != null) activity.setSelectedCar((CarInfo) adapter.getData().get(position));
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            activity.setTabType(2);
            // The car at the adapter's selected position is sent only when the list is not empty.
            if (!CollectionUtils.isEmpty(adapter.getData())) activity.setSelectedCar(adapter.getData().get(adapter.getSelectedPosition()));
        }
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否为加载更多
     */
    private void loadData(boolean isLoadMore,boolean setChecked) {
        // doFinally runs on success, error or disposal, so with setChecked the selection sync is
        // attempted even after a failed load; an empty list is then caught by the emptiness check
        // in setUserVisibleHint.
        viewModel.loadData(isLoadMore)
                .compose(this.bindToLifecycle())
                .doFinally(() -> onDataLoaded(setChecked))
                .subscribe();
    }

    /**
     * 数据加载完成，如果有选中的数据，进行选中状态指定
     */
    private void onDataLoaded(boolean setChecked) throws Exception {
        // Replays the visibility handler so the tab type and selected car reach the activity. With
        // false, or while the tab is hidden, nothing is sent.
        if (setChecked && getUserVisibleHint()) setUserVisibleHint(true);
    }
}
