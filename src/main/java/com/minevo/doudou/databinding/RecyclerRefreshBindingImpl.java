/*
 * Binds a list view model to a swipe-to-refresh list. The view model's loading flag drives the
 * refresh spinner. Its data, loadData, isLode, throwable and pageSize go together to
 * RvAdapter.bindRvData for the RecyclerView. Setters and observable callbacks only OR bits into
 * mDirtyFlags under the object lock and request a rebind. executeBindings later takes and clears
 * those bits, reads the view model, re-registers listeners on its five observables in slots 0 to
 * 4, and sets only the view groups whose bits are set. Until setViewModel is called, the list and
 * spinner are bound from null, 0 and false.
 */
package com.minevo.doudou.databinding;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.bindadapter.RvAdapter;

public class RecyclerRefreshBindingImpl extends RecyclerRefreshBaseBinding  {

    /**
     * There are no included layouts and no views found by id alone, so every bound view is located
     * through its layout tag.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RecyclerRefreshBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills an array of three views, indexed by the
        // tags in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecyclerRefreshBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 is the number of observable slots. It must match the slot numbers 0 to 4
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        // Clears the layout tags that mapBindings used to locate these three views.
        this.rvList.setTag(null);
        this.llContainer.setTag(null);
        this.srlRefresh.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass sets the initial state on every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit. It lies inside both masks 0xdd and 0xc2 in
                // executeBindings, so every view group is rebound.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set on another thread is
        // seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 19 and 24 are accepted. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (19 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (24 == variableId) {
            setViewModel((com.minevo.doudou.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        // Only stores the listener. No dirty bit is set and executeBindings does not read it, so
        // it reaches no view in this class.
        this.clickListener = clickListener;
    }
    @Override
    public void setViewModel(@Nullable com.minevo.doudou.base.BaseListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 lies in both 0xdd and 0xc2, so a new view model rebinds both the list and the
            // spinner and re-registers all five observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the observable was registered under by updateRegistration, and
        // slot n maps to dirty bit 1<<n. For example, slot 1 (loading) sets 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsLode((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelData((android.databinding.ObservableArrayList<Object>) object, fieldId);
            case 4 :
                return onChangeViewModelThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelLoadData, int fieldId) {
        // Only a notification with field id 0 sets the bit and returns true. Any other id returns
        // false and leaves the binding clean; the four handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLode(android.databinding.ObservableBoolean ViewModelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelData(android.databinding.ObservableArrayList<Object> ViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThrowable(android.databinding.ObservableField<java.lang.Throwable> ViewModelThrowable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being set is recorded for the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once into a local, so one pass works on a single view model even if
        // setViewModel runs meanwhile.
        BaseListViewModel viewModel = this.viewModel;
        boolean viewModelLoadingGet;
        boolean viewModelIsLodeGet;
        int viewModelPageSize;
        ObservableArrayList viewModelLoadData;
        Throwable viewModelThrowableGet;
        ObservableArrayList viewModelData;

        // 0xdf is the union of the two masks below. When neither group is dirty, every local takes
        // its default and no view is touched.
        if ((dirtyFlags & 0xdfL) != 0) {
            // 0xdd covers loadData, isLode, data, throwable, the view model and full refresh, but
            // not loading (0x2). For example, a toggled loading flag gives 0x2 & 0xdd = 0, so only
            // the spinner branch runs and the list fields are not re-read.
            if ((dirtyFlags & 0xddL) != 0) {
                ObservableBoolean viewModelIsLode;
                ObservableField viewModelThrowable;
                if (viewModel != null) {
                    // read viewModel.loadData
                    viewModelLoadData = viewModel.loadData;
                    // read viewModel.pageSize
                    viewModelPageSize = viewModel.pageSize;
                    // read viewModel.isLode
                    viewModelIsLode = viewModel.isLode;
                    // read viewModel.data
                    viewModelData = viewModel.data;
                    // read viewModel.throwable
                    viewModelThrowable = viewModel.throwable;
                } else {
                    viewModelLoadData = null;
                    viewModelThrowable = null;
                    // With no view model the list is bound with nulls, false and a page size of 0.
                    viewModelPageSize = 0;
                    viewModelIsLode = null;
                    viewModelData = null;
                }
                // Re-registering each slot moves its listener onto whatever object the view model
                // now holds. A null drops the old listener, so a replaced observable stops
                // triggering rebinds.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowable);
                // A null observable is bound as false or null rather than failing.
                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                } else {
                    viewModelIsLodeGet = false;
                }
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                } else {
                    viewModelThrowableGet = null;
                }
            } else {
                viewModelIsLodeGet = false;
                viewModelPageSize = 0;
                viewModelLoadData = null;
                viewModelThrowableGet = null;
                viewModelData = null;
            }
            // 0xc2 covers loading, the view model and full refresh.
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableBoolean viewModelLoading;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                } else {
                    viewModelLoading = null;
                }
                // Slot 1 is registered only in this branch, so the loading listener is refreshed
                // only when the spinner group is dirty.
                updateRegistration(1, viewModelLoading);
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                } else {
                    viewModelLoadingGet = false;
                }
            } else {
                viewModelLoadingGet = false;
            }
        } else {
            viewModelLoadingGet = false;
            viewModelData = null;
            viewModelLoadData = null;
            viewModelIsLodeGet = false;
            viewModelThrowableGet = null;
            viewModelPageSize = 0;
        }
        if ((dirtyFlags & 0xddL) != 0) {
            // All list inputs go in one call, so a change in any one of the list-related bits
            // rebinds the whole list with the current values of all five.
            RvAdapter.bindRvData(this.rvList, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.srlRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadData
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.isLode
        flag 3 (0x8L): viewModel.data
        flag 4 (0x10L): viewModel.throwable
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
