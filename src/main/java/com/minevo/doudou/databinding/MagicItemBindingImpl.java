/*
 * Fills a magic list row from a MagicInfo. setMagicInfo stores the bean, sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll sets bit 0x2. On a later pass, executeBindings takes those
 * bits under the object lock and writes the icon URL, the name and the amount text into the three
 * views. The constructor ends with invalidateAll, so the first pass binds every view.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class MagicItemBindingImpl extends MagicItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // Bits marking which bindings must be re-evaluated
    private long mDirtyFlags = -1;

    public MagicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 4 views indexed by their binding tag,
        // with index 0 being the root LinearLayout; no view is looked up by id, because
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MagicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the binding tags that mapBindings used to find these views.
        this.icon.setTag(null);
        this.name.setTag(null);
        this.count.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any pending 0x1; 0x2 falls inside the 0x3 mask, so the next
            // pass rewrites all three views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 14 is the property id of magicInfo; any other id returns false so the caller knows this
        // layout has no such variable.
        if (14 == variableId) {
            setMagicInfo((com.minevo.xchat_android_core.magic.bean.MagicInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMagicInfo(@Nullable com.minevo.xchat_android_core.magic.bean.MagicInfo MagicInfo) {
        this.mMagicInfo = MagicInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter running during this pass sets a
        // new bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String magicInfoNameIconCountResourcesGetStringRStringX = null;
        com.minevo.xchat_android_core.magic.bean.MagicInfo magicInfo = this.mMagicInfo;
        java.lang.String magicInfoIcon = null;
        int magicInfoAmount = 0;
        java.lang.String magicInfoNameIconCount = null;
        java.lang.String magicInfoName = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null MagicInfo leaves name and icon null and amount 0, so the count still shows
            // the @string/x text followed by 0; amount 12 would give that text followed by 12.
            if (magicInfo != null) {
                // read magicInfo.name
                magicInfoName = magicInfo.getName();
                // read magicInfo.icon
                magicInfoIcon = magicInfo.getIcon();
                // read magicInfo.amount
                magicInfoAmount = magicInfo.getAmount();
            }

            // read String.valueOf(magicInfo.amount)
            magicInfoNameIconCount = String.valueOf(magicInfoAmount);

            // read (@string/x) + (String.valueOf(magicInfo.amount))
            magicInfoNameIconCountResourcesGetStringRStringX = (count.getResources().getString(R.string.x)) + (magicInfoNameIconCount);
        }
        // Either bit 0x1 or 0x2 leads here, so a new bean or a full invalidation rewrites the
        // icon, name and count alike.
        if ((dirtyFlags & 0x3L) != 0) {
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.icon, magicInfoIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, magicInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.count, magicInfoNameIconCountResourcesGetStringRStringX);
        }
    }
}
