/*
 * Inflates each row with DataBindingUtil and stores the binding as a view tag.
 * BindingViewHolder.getBinding reads it back in convert, which sets the item and binds at once.
 */
package com.minevo.doudou.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;

/**
 * A list whose rows are data binding layouts: each row's item is set as the binding variable
 * variableId, and the views of clickIds report child clicks.
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {
    private final int variableId;
    private final int[] clickIds;

    public BaseAdapter(int layoutResId, int variableId) {
        this(layoutResId, variableId, null);
    }

    public BaseAdapter(int layoutResId, int variableId, int[] clickIds) {
        super(layoutResId);
        this.variableId = variableId;
        this.clickIds = clickIds;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A layout that is not a data binding layout yields null, and the row is then inflated the
        // usual way, without a tag.
        if (binding == null) return super.getItemView(layoutResId, parent);
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        if (clickIds != null) {
            // These are registered on every bind; clicks on these views go to the adapter's item
            // child click listener.
            for (int id : clickIds) helper.addOnClickListener(id);
        }
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(variableId, item);
        // Binds now instead of on the next frame, so a recycled row never shows its previous item.
        binding.executePendingBindings();
    }
}
