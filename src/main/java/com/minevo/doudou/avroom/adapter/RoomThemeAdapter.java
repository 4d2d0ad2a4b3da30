/*
 * Binds room background themes through data binding and turns the final row into a "more" entry.
 */
package com.minevo.doudou.avroom.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.databinding.ThemeItemBinding;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class RoomThemeAdapter extends BaseAdapter {

    public RoomThemeAdapter(int modelId, int bindingVariable) {
        super(modelId, bindingVariable);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both convert overloads lead to bindTheme, so holders must be BindingViewHolder and items
        // BgInfo.
        bindTheme((BindingViewHolder) helper, (BgInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindTheme(helper, (BgInfo) item);
    }

    protected void bindTheme(BindingViewHolder helper, final BgInfo bgInfo) {
        super.convert(helper, bgInfo);
        ThemeItemBinding binding = (ThemeItemBinding) helper.getBinding();
        // After the normal binding, the row at the last index of mData gets the more icon and
        // label in place of its theme. With five items, that is index 4.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            binding.icon.setImageResource(R.drawable.ic_theme_more);
            binding.label.setText("更多");
        }
    }
}
