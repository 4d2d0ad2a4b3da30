/*
 * Drives a RecyclerView and a SwipeRefreshLayout from a BaseListViewModel through five observed
 * slots. A change in a watched field ORs a bit into pendingFlags, and executeBindings takes and
 * clears those bits in one step. Bits 2, 4, 8 and 16, with 32 (new model) and 64 (full
 * invalidation), lead to RvAdapter.bindRvData; bit 1, with 32 and 64, leads to setRefreshing.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.bindadapter.RvAdapter;
import com.minevo.doudou.common.widget.StatusLayout;

public class StatusRecyclerListModelBinding extends RecyclerListModelBinding {

    // Included layouts
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts = null;

    // Views with ids
    @Nullable
    private final static SparseIntArray viewIdsMap = null;

    @NonNull
    private final StatusLayout statusLayout;

    // Dirty flag
    private long pendingFlags = -1L;


    public StatusRecyclerListModelBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // The three mapped views are cast in the private constructor as 0 the StatusLayout root, 1
        // the SwipeRefreshLayout and 2 the RecyclerView.
        this(component, view, mapBindings(component, view, 3, includedLayouts, viewIdsMap));
    }


    private StatusRecyclerListModelBinding(DataBindingComponent component, View view, Object[] bindingFields) {
        super(component, view, 5
                , (RecyclerView) bindingFields[2]
                , (SwipeRefreshLayout) bindingFields[1]);
        this.statusLayout = (StatusLayout) bindingFields[0];
        statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 with 64, so the first pass runs both paths with whatever model
        // is set.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 64;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 17 is accepted, through setViewModel; other ids return false and set nothing.
        if (17 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 lies in both masks, so assigning any model, null included, refreshes both
            // views on the next pass.
            pendingFlags |= 32;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls, not the handler names: 0 loading, 1
        // data, 2 isLode, 3 throwable, 4 loadData, giving bits 1, 2, 4, 8 and 16 in turn.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 2:
                return onIsLodeChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onThrowableChanged((ObservableField<Throwable>) object, fieldId);
            case 4:
                return onDataChanged((ObservableArrayList) object, fieldId);
        }
        return false;
    }


    private boolean onLoadingChanged(ObservableBoolean observableField, int fieldId) {
        // A fieldId other than 0 returns false and leaves pendingFlags untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            pendingFlags |= 1;
        }
        return true;
    }


    private boolean onLoadDataChanged(ObservableArrayList loadData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            pendingFlags |= 2;
        }
        return true;
    }


    private boolean onIsLodeChanged(ObservableBoolean isLode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            pendingFlags |= 4;
        }
        return true;
    }


    private boolean onThrowableChanged(ObservableField<Throwable> throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            pendingFlags |= 8;
        }
        return true;
    }


    private boolean onDataChanged(ObservableArrayList data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            pendingFlags |= 16;
        }
        return true;
    }


    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a change during this pass set new
            // bits for a later pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

        ObservableBoolean loading = null;
        boolean loadingGet = false;
        ObservableArrayList loadData = null;
        ObservableBoolean isLode = null;
        ObservableField<Throwable> throwable = null;
        ObservableArrayList data = null;
        BaseListViewModel viewModel = this.viewModel;
        int pageSize = 0;
        boolean isLodeGet = false;
        Throwable throwableGet = null;

        if ((pendingFlags & 127) != 0) {
            // 97 is bits 1, 32 and 64: the loading slot, a new model or a full invalidation.
            if ((pendingFlags & 97) != 0) {
                // If the model is null, loading stays null and loadingGet stays false.
                if (viewModel != null) {
                    loading = viewModel.loading;
                }
                // Re-aims slot 0 at the current loading field so that its changes come back
                // through onFieldChange.
                updateRegistration(0, loading);

                if (loading != null) {
                    loadingGet = loading.get();
                }
            }
            // 126 is every bit but 1. For example, a change in the slot 1 list sets 2: 2 & 126 is
            // 2, so this block and bindRvData run, while 2 & 97 is 0 and the refresh state is left
            // alone.
            if ((pendingFlags & 126) != 0) {
                if (viewModel != null) {
                    data = viewModel.data;
                    isLode = viewModel.isLode;
                    throwable = viewModel.throwable;
                    pageSize = viewModel.pageSize;
                    loadData = viewModel.loadData;
                }
                // A null model passes nulls here, which leaves these slots watching nothing.
                updateRegistration(1, data);
                updateRegistration(2, isLode);
                updateRegistration(3, throwable);
                updateRegistration(4, loadData);


                if (isLode != null) {
                    isLodeGet = isLode.get();
                }
                if (throwable != null) {
                    throwableGet = throwable.get();
                }
            }
        }

        if ((pendingFlags & 126) != 0) {
            // Sends the lists, the isLode value, the Throwable and pageSize together, so one
            // changed field resends all five.
            RvAdapter.bindRvData(this.recyclerView, data, loadData, isLodeGet, throwableGet, pageSize);
        }

        if ((pendingFlags & 97) != 0) {
            // False when the model or its loading field is null.
            this.refreshLayout.setRefreshing(loadingGet);
        }
    }

}
