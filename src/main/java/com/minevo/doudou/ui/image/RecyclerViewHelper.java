/*
 * Wraps a BaseQuickAdapter bound to a RecyclerView to handle paged list results. A first page
 * replaces the data and settles the empty view, the refresh indicator and the status display.
 * Later pages are appended, and load-more is marked complete or ended by comparing the batch size
 * with pageSize. Instances come only from Builder, whose build passes the collected parts to the
 * private constructor, which sets the layout manager and binds the adapter. showLoadResult reports
 * outcomes that arrive without a list.
 */
package com.minevo.doudou.ui.image;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.base.IDataStatus;
import com.minevo.doudou.common.EmptyViewFactory;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * recyclerView通用帮助
 */
public class RecyclerViewHelper<T> {
    private RecyclerView recyclerView;
    private IDataStatus dataStatus;
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    private int pageSize;

    /**
     * adapter, layoutManager and recyclerView are used directly and must be non-null;
     * refreshLayout, dataStatus and emptyView may be null and are checked before each use.
     */
    private RecyclerViewHelper(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                               RecyclerView.LayoutManager layoutManager,
                               RecyclerView recyclerView,
                               SwipeRefreshLayout refreshLayout,
                               IDataStatus dataStatus,
                               View emptyView, int pageSize) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;
        this.dataStatus = dataStatus;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * 追加数据
     */
    public void appendData(List<T> dataList) {

        if (null != dataList) {
            adapter.addData(dataList);
        }

        // With pageSize 20, a batch of 20 or more keeps load-more open. A batch of 7, or null,
        // ends it, since a short page is taken as the last.
        if (null != dataList && dataList.size() >= pageSize) {//加载成功，继续加载
            adapter.loadMoreComplete();
        } else {//加载成功:没有更多数据
            adapter.loadMoreEnd();
        }
    }

    //满数据就能下拉翻页优化,并且处理空页面情况
    public void setData(List<T> dataList) {
        adapter.setNewData(dataList);
        // The empty view is attached only when the new list is null or empty and one was
        // configured.
        if (null != emptyView && CollectionUtils.isEmpty(dataList)) {
            adapter.setEmptyView(emptyView);
        }
        // Turns load-more off when the first page does not fill the screen, so a short list does
        // not immediately ask for page two.
        adapter.disableLoadMoreIfNotFullPage();
        if(null != refreshLayout){
            refreshLayout.setRefreshing(false);
        }

        if (null != dataStatus) {
            if (!CollectionUtils.isEmpty(dataList)) {
                dataStatus.hideStatus();
            } else {
                dataStatus.showNoData();
            }
        }
    }

    public BaseQuickAdapter<T, ? extends BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void updateData(List<T> dataList, boolean isFirstPage) {
        // The caller decides the page: true replaces all data, false appends.
        if (isFirstPage) {
            setData(dataList);
        } else {
            appendData(dataList);
        }
    }

    /**
     * 为true时显示空页面或网络错误状态，为false时标记加载更多失败
     */
    public void showLoadResult(boolean isSuccess) {
        // On success the empty view depends on connectivity. When offline it is the view built by
        // EmptyViewFactory with 0; when online it is the configured emptyView. Failure only marks
        // the current load-more as failed.
        if (isSuccess) {
            if(!NetworkUtil.isNetAvailable(recyclerView.getContext())){
                adapter.setEmptyView(EmptyViewFactory.create(recyclerView.getContext(), 0));
            }else if (null != emptyView){
                adapter.setEmptyView(emptyView);
            }

            if (null != refreshLayout) {
                refreshLayout.setRefreshing(false);
            }
            if (null != dataStatus) {
                // Connectivity is checked a second time here, choosing between the no-data and
                // network-error status.
                if (NetworkUtil.isNetAvailable(recyclerView.getContext())) {
                    dataStatus.showNoData();
                } else {
                    dataStatus.showNetworkErr();
                }
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    public static class Builder<T> {
        private IDataStatus dataStatus;
        private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout refreshLayout;
        private View emptyView;
        /**
         * Default page size used by appendData when setPageSize is not called.
         */
        private int pageSize = 20;
        private RecyclerView.LayoutManager layoutManager;

        public RecyclerViewHelper.Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setDataStatus(IDataStatus dataStatus) {
            this.dataStatus = dataStatus;
            return this;
        }

        public RecyclerViewHelper.Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }
        /**
         * No field is checked here; a missing adapter, layout manager or RecyclerView fails in the
         * constructor.
         */
        public RecyclerViewHelper<T> build() {
            return new RecyclerViewHelper<>(adapter, layoutManager, recyclerView, refreshLayout, dataStatus, emptyView, pageSize);
        }

    }

}
