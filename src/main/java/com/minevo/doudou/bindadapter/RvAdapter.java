/*
 * Turns the list fields of BaseListViewModel into BaseQuickAdapter calls through one binding
 * adapter.
 */
package com.minevo.doudou.bindadapter;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a BaseListViewModel's pages in a RecyclerView whose adapter is a BaseQuickAdapter.
 */
public class RvAdapter {

    /**
     * A first page replaces the rows with data, a next page (isLode) appends loadData; a page
     * shorter than pageSize ends loading more, and a failed next page offers a retry.
     */
    @SuppressWarnings("unchecked")
    @BindingAdapter(value = {"data", "loadData", "isLode", "throwable", "pageSize"}, requireAll = false)
    public static void bindRvData(RecyclerView recyclerView, List data, List loadData, boolean isLode, Throwable throwable, int pageSize) {
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        // A failed first page leaves the current rows as they are; only a failed next page reaches
        // the adapter.
        if (throwable != null) {
            if (isLode) adapter.loadMoreFail();
            return;
        }
        List page = isLode ? loadData : data;
        if (isLode) {
            if (loadData != null) adapter.addData(new ArrayList<>(loadData));
        } else {
            // Copies are handed over so the adapter does not share the view model's lists, which
            // are cleared and refilled on later loads.
            adapter.setNewData(data == null ? null : new ArrayList<>(data));
        }
        // With requireAll false, an unbound pageSize arrives as 0, so then only a null list ends
        // loading more. Example with 20: a page of 12 ends loading more, and a page of 20 allows
        // another.
        if (page == null || page.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
