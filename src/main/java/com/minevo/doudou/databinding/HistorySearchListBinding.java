/*
 * Keeps a search screen's views in step with a click listener and a BaseListViewModel through a
 * bit set of pending changes. Setters and observable callbacks OR a bit into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, re-reads only the
 * view-model fields they cover, and pushes values into the list, the refresh spinner and the
 * clickable views.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseListViewModel;

public class HistorySearchListBinding extends SearchListBinding {
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views located by resource id instead of by binding tag, each mapped to its slot in the
   * bindings array.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_history, 8);
    sViewsWithIds.put(R.id.fbl_history, 9);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public HistorySearchListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings fills a 10-slot array: slot 0 is the root, 1 to 7 are the tagged views, and 8
      // and 9 are the views in sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private HistorySearchListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 5 is the number of observable slots, 0 to 4, used by updateRegistration and
      // onFieldChange. Each cast must match the view type in the layout, or construction throws
      // ClassCastException.
      super(bindingComponent, root, 5
      , (android.widget.EditText) bindings[2]
      , (com.google.android.flexbox.FlexboxLayout) bindings[9]
      , (android.widget.ImageButton) bindings[3]
      , (android.widget.ImageButton) bindings[1]
      , (android.widget.LinearLayout) bindings[8]
      , (android.support.v7.widget.RecyclerView) bindings[7]
      , (android.support.v4.widget.SwipeRefreshLayout) bindings[6]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[4]
      );
    // Clears the tags mapBindings used to find views; emptyLayout and tagLayout were found by id
    // and are not touched.
    this.searchInput.setTag(null);
    this.backButton.setTag(null);
    this.clearButton.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.listView.setTag(null);
    this.refreshLayout.setTag(null);
    this.hintText.setTag(null);
    this.resultText.setTag(null);
    setRootTag(root);
    // Runs last so the first binding pass covers every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x80 sits in every mask tested in executeBindings, so the next pass rewrites all
            // views.
            mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
    if (19 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (24 == variableId) {
      setViewModel((BaseListViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickHandler = ClickListener;
    synchronized(this) {
      // Bit 0x20 falls only in mask 0xa0, so a new listener is reattached without re-reading the
      // view model.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable BaseListViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x40 falls in masks 0xdd and 0xc2, so a new view model is read in full and all five
      // observables are re-registered.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLoadData((android.databinding.ObservableArrayList) object, fieldId);
      case 1 :
        return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeViewModelIsLode((android.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeViewModelData((android.databinding.ObservableArrayList) object, fieldId);
      case 4 :
        return onChangeViewModelThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLoadData(android.databinding.ObservableArrayList ViewModelLoadData, int fieldId) {
    // Only fieldId 0 marks this slot dirty, and other ids report false. The four handlers below
    // follow the same rule, each with its own bit.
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
  private boolean onChangeViewModelData(android.databinding.ObservableArrayList ViewModelData, int fieldId) {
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
    synchronized(this) {
      // Reading and zeroing under one lock means a change arriving mid-pass sets a fresh bit for
      // the next pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With a null viewModel these defaults reach the views: null lists and throwable, false flags
    // and a page size of 0.
    android.databinding.ObservableArrayList viewModelLoadData = null;
    boolean viewModelLoadingGet = false;
    android.view.View.OnClickListener clickListener = clickHandler;
    int ViewModelPageSize = 0;
    boolean viewModelIsLodeGet = false;
    android.databinding.ObservableArrayList viewModelData = null;
    BaseListViewModel viewModel = this.viewModel;
    java.lang.Throwable viewModelThrowableGet = null;

    // Mask 0xdd covers loadData, isLode, data, throwable, the view-model swap and invalidateAll. A
    // throwable change sets 0x10, which passes here but fails the 0xc2 test below.
    if ((dirtyFlags & 0xddL) != 0) {
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableField viewModelThrowable = null;

        if (viewModel != null) {
          // read viewModel.loadData
          viewModelLoadData = viewModel.loadData;
          // read viewModel.pageSize
          ViewModelPageSize = viewModel.pageSize;
          // read viewModel.isLode
          viewModelIsLode = viewModel.isLode;
          // read viewModel.data
          viewModelData = viewModel.data;
          // read viewModel.throwable
          viewModelThrowable = viewModel.throwable;
        }
        // Each call hooks the slot's listener onto the observable just read and unhooks the
        // previous one; a null leaves the slot unwatched.
        updateRegistration(0, viewModelLoadData);
        updateRegistration(2, viewModelIsLode);
        updateRegistration(3, viewModelData);
        updateRegistration(4, viewModelThrowable);
        if (viewModelIsLode != null) {
          viewModelIsLodeGet = viewModelIsLode.get();
        }
        if (viewModelThrowable != null) {
          viewModelThrowableGet = (java.lang.Throwable) viewModelThrowable.get();
        }
    }
    // A loading change sets only 0x2, which 0xdd lacks, so it refreshes the spinner without
    // re-sending the list.
    if ((dirtyFlags & 0xc2L) != 0) {
        android.databinding.ObservableBoolean viewModelLoading = null;

        if (viewModel != null) {
          // read viewModel.loading
          viewModelLoading = viewModel.loading;
        }
        updateRegistration(1, viewModelLoading);
        if (viewModelLoading != null) {
          viewModelLoadingGet = viewModelLoading.get();
        }
    }
    if ((dirtyFlags & 0xa0L) != 0) {
      this.searchInput.setOnClickListener(clickListener);
      this.backButton.setOnClickListener(clickListener);
      this.clearButton.setOnClickListener(clickListener);
      this.hintText.setOnClickListener(clickListener);
      this.resultText.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xddL) != 0) {
      // The five list values travel together, so a change to any one re-sends them all. pageSize
      // is not observed and is read only when a 0xdd bit is set.
      com.minevo.doudou.bindadapter.RvAdapter.bindRvData(this.listView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, ViewModelPageSize);
    }
    if ((dirtyFlags & 0xc2L) != 0) {
      this.refreshLayout.setRefreshing(viewModelLoadingGet);
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
