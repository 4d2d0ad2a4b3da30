/*
 * Binds a titled list screen, rooted in a FrameLayout, to a click listener and a BaseListViewModel
 * with a dirty-bit scheme. Setters and observable callbacks set bits in mDirtyFlags.
 * executeBindings takes those bits, re-reads the view-model fields they cover, and updates the
 * list, the refresh spinner and two clickable text views.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseListViewModel;

public class TitleFrameListBinding extends TitleListBinding {
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only the title bar is found by id; it lands in slot 5 of the bindings array.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_bar, 5);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public TitleFrameListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // A 6-slot array: slot 0 is the FrameLayout root, 1 to 4 are the tagged views and 5 is the
      // title bar.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TitleFrameListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Five observable slots, 0 to 4, as in onFieldChange. The casts pick slots by number, so the
      // layout's view types must match them or a ClassCastException is thrown.
      super(bindingComponent, root, 5
      , (android.support.v7.widget.RecyclerView) bindings[3]
      , (com.coorchice.library.SuperTextView) bindings[4]
      , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
      , (com.minevo.doudou.base.TitleBar) bindings[5]
      , (android.widget.TextView) bindings[1]
      );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // titleBar was found by id, so it is the one view whose tag is not cleared here.
    this.rootLayout.setTag(null);
    this.listView.setTag(null);
    this.actionText.setTag(null);
    this.refreshLayout.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(root);
    // Leaves 0x80 set so the first pass binds everything.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Replaces any pending bits with 0x80, which every mask in executeBindings includes.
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
    // Variable id 19 goes to the click listener and 24 to the view model; any other id is refused
    // with false.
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
      // 0x20 matches only mask 0xa0, so just the two clickable views are updated.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable BaseListViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x40 matches both 0xdd and 0xc2, so a new view model triggers a full read and fresh
      // registrations, and a null one sends the defaults instead.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots match the updateRegistration calls: 0 loadData, 1 loading, 2 isLode, 3 data, 4
    // throwable. Any other slot reports no change.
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
    // Only fieldId 0 sets the bit, and other field ids return false. The remaining handlers differ
    // only in their bit.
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
    // Copy then zero under the lock, so bits set during this pass wait for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.databinding.ObservableArrayList viewModelLoadData = null;
    boolean viewModelLoadingGet = false;
    android.view.View.OnClickListener clickListener = clickHandler;
    int ViewModelPageSize = 0;
    boolean viewModelIsLodeGet = false;
    android.databinding.ObservableArrayList viewModelData = null;
    BaseListViewModel viewModel = this.viewModel;
    java.lang.Throwable viewModelThrowableGet = null;

    // Example: an isLode change sets 0x4. 0x4 & 0xdd is nonzero, so the list values are re-read
    // and re-sent, while 0x4 & 0xc2 is zero and the spinner is left alone.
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
        // Re-pointing each slot at the current observable keeps onFieldChange fed after a
        // view-model swap; null values leave the slot with no source.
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
    // Loading is read apart from the list values so a spinner toggle does not re-run bindRvData.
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
    if ((dirtyFlags & 0xddL) != 0) {
      // bindRvData receives every list value at once; pageSize is a plain field, so changing it
      // alone schedules nothing.
      com.minevo.doudou.bindadapter.RvAdapter.bindRvData(this.listView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, ViewModelPageSize);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
      // Both text views share one listener, so it receives clicks from either.
      this.actionText.setOnClickListener(clickListener);
      this.emptyText.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xc2L) != 0) {
      // Mask 0xc2 covers loading, the view-model swap and invalidateAll.
      this.refreshLayout.setRefreshing(viewModelLoadingGet);
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
