/*
 * Fragment that lists prize records for one box type in a swipe-to-refresh RecyclerView. The box
 * type arrives in the arguments and goes to a PrizeListViewModel, which is given the binding and
 * does the loading. After each load, on success or failure, the empty state is chosen from the
 * adapter's item count.
 */
package com.minevo.doudou.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.RecyclerRefreshBaseBinding;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

@FragmentLayout(layout = R.layout.fragment_box_prize)
public class BoxPrizeFragment extends BaseBindingFragment<RecyclerRefreshBaseBinding> implements SwipeRefreshLayout.OnRefreshListener {

    private PrizeListViewModel viewModel;
    private BaseAdapter<PrizeInfo> prizeAdapter;

    public static BoxPrizeFragment newInstance(int balanceType) {
        Bundle bundle = new Bundle();
        // The parameter is stored under "boxType", and initiate reads it back under the same key,
        // falling back to 1.
        bundle.putInt("boxType", balanceType);
        BoxPrizeFragment fragment = new BoxPrizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        this.viewModel = new PrizeListViewModel(mBinding, getArguments().getInt("boxType", 1));
        mBinding.setViewModel(viewModel);

        prizeAdapter = new BaseAdapter<>(R.layout.list_item_price, 18);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvList.setAdapter(prizeAdapter);
        mBinding.srlRefresh.setOnRefreshListener(this);
        // The first load starts before the click listener is set.
        loadPrizes(false);

        mBinding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void loadPrizes(boolean isRefresh) {
        this.viewModel.loadData(isRefresh)
                .compose(bindToLifecycle())
                .doFinally(() -> updateEmptyState())
                .subscribe();
    }

    private void updateEmptyState() throws Exception {
        // An adapter with zero items shows the no-data state; any other count hides the status
        // view.
        if (prizeAdapter.getItemCount() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reloads through the same path as the first load.
        loadPrizes(false);
    }
}
