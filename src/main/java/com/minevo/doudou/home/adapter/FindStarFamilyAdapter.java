/*
 * Shows ranking family items through data binding and keeps the list view in step with an
 * ObservableList. The constructor subscribes a weakly held observer to the list, which turns each
 * list change into the matching RecyclerView notify call. getItemView inflates every row with
 * DataBindingUtil and keeps the binding on the root view, and bindItem later pushes the item into
 * that binding. Factory lets callers build an adapter from a context and a list without naming the
 * constructor.
 */
package com.minevo.doudou.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.home.viewmodel.RankingFamilyItem;

import java.lang.ref.WeakReference;

public class FindStarFamilyAdapter extends BaseQuickAdapter<RankingFamilyItem, BindingViewHolder> {

    /**
     * Returns an anonymous factory whose create simply calls the constructor.
     */
    public static Factory createFactory() {
        return new Factory() {
            @Override
            public FindStarFamilyAdapter create(Context context, ObservableList<RankingFamilyItem> items) {
                return new FindStarFamilyAdapter(context, items);
            }
        };
    }

    public interface Factory {
        FindStarFamilyAdapter create(Context context, ObservableList<RankingFamilyItem> items);
    }

    private Context context;

    public FindStarFamilyAdapter(Context context,
                                 ObservableList<RankingFamilyItem> rankingFamilyItemList) {
        super(R.layout.list_item_find_star_family_list, rankingFamilyItemList);
        this.context = context;

        // The observer holds the adapter only weakly, so the list does not by itself keep the
        // adapter alive. Once the adapter is collected, each callback returns without doing
        // anything.
        rankingFamilyItemList.addOnListChangedCallback(new WeakAdapterObserver<>(this));
    }

    @Override
    protected void convert(BindingViewHolder helper, RankingFamilyItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BindingViewHolder holder,
                            RankingFamilyItem item) {
        ViewDataBinding binding = holder.getBinding();
        // 17 为数据绑定生成的变量 id
        binding.setVariable(17, item);
        // Applies the new values now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's data.
        binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding =
                DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A null result means the layout is not a data binding layout, so inflation falls back to
        // the base adapter.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is stored under the BaseQuickAdapter_databinding_support tag id so it can be
        // found again from the row view.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }


    private static class WeakAdapterObserver<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        final WeakReference<RecyclerView.Adapter> adapterRef;

        public WeakAdapterObserver(RecyclerView.Adapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList<T> dataBindingObservableList) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // Moves are reported one item at a time: a move from 2 to 5 with a count of 3 gives
            // moves 2→5, 3→6 and 4→7.
            for (int i = 0; i < itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            RecyclerView.Adapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

}
