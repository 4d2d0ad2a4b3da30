/*
 * Shows the current user's prize records as a pageable list. The "type" argument is passed to
 * PrizeRecordViewModel, and loading is triggered in four ways: on start, on pull-to-refresh, on
 * reload, and on a PrizeRefreshEvent. Load-more requests fetch the next page. After every request,
 * the empty or content status is updated from the adapter's item count.
 */
package com.minevo.doudou.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.RecyclerListBinding;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;

import io.reactivex.functions.Consumer;

@FragmentLayout(layout = R.layout.fragment_prize_record)
public class PrizeRecordFragment extends BaseBindingFragment<RecyclerListBinding>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseAdapter<PrizeInfo> prizeAdapter;
    private PrizeRecordViewModel viewModel;

    @Override
    public void initiate() {
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance or given a Bundle some other way. A missing "type" falls back to "time".
        String type = getArguments().getString("type", "time");
        viewModel = new PrizeRecordViewModel(mBinding, type);
        // 18: data-binding variable id of the list item
        prizeAdapter = new BaseAdapter<>(R.layout.list_item_price_record, 18);
        mBinding.setViewModel(viewModel);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(prizeAdapter);
        mBinding.refreshLayout.setOnRefreshListener(this);
        // The first page is requested before the load-more listener is attached.
        requestData(false);
        prizeAdapter.setOnLoadMoreListener(this, mBinding.recyclerView);
        // The subscription is bound to the lifecycle, so refresh events stop reaching a destroyed
        // fragment.
        EventBus.get().toObservable(PrizeRefreshEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<PrizeRefreshEvent>) this::onPrizeRefreshed);
    }

    private void onPrizeRefreshed(PrizeRefreshEvent event) throws Exception {
        requestData(false);
    }

    private void requestData(boolean loadMore) {
        viewModel.loadData(loadMore)
                .compose(bindToLifecycle())
                .doFinally(this::updateEmptyState)
                .subscribe();
    }

    private void updateEmptyState() throws Exception {
        if (prizeAdapter.getItemCount() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    public static PrizeRecordFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PrizeRecordFragment instance = new PrizeRecordFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onReloadData() {
        requestData(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(true);
    }
}
