/*
 * Reads back the binding that BaseAdapter.getItemView stored on the row's root view.
 */
package com.minevo.doudou.bindadapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;

/**
 * A row holder whose view was inflated through data binding (the binding is kept in the view's
 * R.id.BaseQuickAdapter_databinding_support tag).
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    public ViewDataBinding getBinding() {
        // Returns null when the row was inflated without data binding.
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
