/*
 * Shared base of the decoration grids. Subclasses define how two items match and how an item is
 * marked owned; this class uses both in updateItem and draws the selected cell in convert.
 * Positions here are data indexes, so the header count is added or removed when working with the
 * RecyclerView.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;

import java.util.List;

/**
 * A grid of decorations with one selected cell (drawn selected); with previewByPicture a tap on the
 * picture is a child click (the preview). updateItem marks an item bought or renewed.
 */
abstract class DecorationAdapter<T> extends BaseAdapter<T> {
    /**
     * Data index of the selected cell, 0 until set.
     */
    private int selectedPosition;

    DecorationAdapter(int layoutResId, int variableId, boolean previewByPicture) {
        super(layoutResId, variableId, previewByPicture ? new int[]{R.id.iv_pic} : null);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; rows show it on their next bind, so the caller must notify the
        // adapter.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        super.convert(helper, item);
        // Layout position minus the header count gives the data index. With one header, layout
        // position 3 is data index 2.
        helper.itemView.setSelected(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition);
    }

    /** Whether the two describe the same decoration. */
    abstract boolean same(T a, T b);

    /** Marks the item owned and unexpired. */
    abstract void markOwned(T item);

    public void updateItem(T bought) {
        List<T> data = getData();
        // Every matching item is updated, not just the first.
        for (int i = 0; i < data.size(); i++) {
            if (same(data.get(i), bought)) {
                markOwned(data.get(i));
                // Data index i plus the header count is the adapter position. With one header,
                // index 2 refreshes position 3.
                notifyItemChanged(i + getHeaderLayoutCount());
            }
        }
    }
}
