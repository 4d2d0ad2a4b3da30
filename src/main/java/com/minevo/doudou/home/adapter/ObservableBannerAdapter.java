/*
 * Feeds banner pages from an ObservableList, inflating item_find_adv with data binding for each
 * page position. The constructor registers a weakly held observer on the list. Every kind of list
 * change, whether a range update, insertion, move or removal, is turned into a full
 * notifyDataSetChanged rather than a range notification. Factory builds an adapter from a context
 * and a list for callers that receive a factory.
 */
package com.minevo.doudou.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevo.doudou.R;

import java.lang.ref.WeakReference;

public class ObservableBannerAdapter<T> extends com.jude.rollviewpager.a.b {

    public static <T> Factory<T> createFactory() {
        return new Factory<T>() {
            @Override
            public ObservableBannerAdapter<T> create(Context context, ObservableList<T> items) {
                return new ObservableBannerAdapter<T>(context, items);
            }
        };
    }

    public interface Factory<T> {
        ObservableBannerAdapter<T> create(Context context, ObservableList<T> items);
    }

    private Context context;
    private ObservableList<T> items;

    public ObservableBannerAdapter(Context context, ObservableList<T> items) {
        this.context = context;
        this.items = items;
        items.addOnListChangedCallback(new ListChangeObserver<>(this));
    }

    @Override
    public View a(ViewGroup container, int position) {
        // A fresh binding is inflated for every call, and nothing is cached or reused between
        // pages.
        T item = items.get(position);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_find_adv, container,false);
        // 17 为数据绑定生成的变量 id
        binding.setVariable(17, item);
        // Bindings are executed at once so the page view holds the item's values before it is
        // returned.
        binding.executePendingBindings();
        // The binding's root is returned unattached, since inflate was called with attachToParent
        // false.
        return binding.getRoot();
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        if (items == null){
            return 0;
        }
        return items.size();
    }


    private static class ListChangeObserver<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        /**
         * Held weakly so the list's callback does not keep the adapter alive; after collection
         * every callback returns early.
         */
        final WeakReference<ObservableBannerAdapter<T>> adapterRef;

        public ListChangeObserver(ObservableBannerAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList<T> dataBindingObservableList) {
            ObservableBannerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableBannerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // Range details are ignored: updating position 3 of 5 still triggers a full data set
            // notification.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableBannerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            ObservableBannerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            ObservableBannerAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
