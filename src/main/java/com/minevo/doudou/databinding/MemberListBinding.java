/*
 * Concrete binding for a member-list layout with a title bar, a member count, a refreshable
 * recycler view and an action area. It fills an 8-slot array from the inflated tree, hands seven
 * views to the base class and keeps the root itself. Its single variable, a click listener, is
 * tracked by dirty bit 0x1. Setting the listener schedules a pass that attaches it to the action
 * button and the action row.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class MemberListBinding extends MemberListBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_bar, 3);
        viewsWithIds.put(R.id.tv_member_count, 4);
        viewsWithIds.put(R.id.srl_member_list, 5);
        viewsWithIds.put(R.id.rv_member, 6);
        // Slots 3 to 7 are views found by id; slots 1 and 2 are the tagged views that receive the
        // listener, and slot 0 is the root.
        viewsWithIds.put(R.id.diver, 7);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRoot;

    public MemberListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private MemberListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast by position to match the base constructor's parameter order, so slot 2
        // comes first and slot 7 second; the indices must match viewsWithIds and the tagged
        // layout.
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (View) bindings[7]
                , (LinearLayout) bindings[1]
                , (RecyclerView) bindings[6]
                , (SmartRefreshLayout) bindings[5]
                , (TitleBar) bindings[3]
                , (TextView) bindings[4]);
        this.btnAction.setTag(null);
        this.llAction.setTag(null);
        // The root is not among the base fields, so it is kept here only to clear its tag.
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind. It is part of the 0x3 mask in executeBindings, so the first
            // pass attaches the listener even before setClickListener is called.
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
        // Only variable id 19 is handled; any other id returns false without storing anything.
        if (19 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // The bit is set under the lock before the rebind is requested, so the scheduled pass
            // is sure to see it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0x3 covers the listener bit and the full-rebind bit. Example: after setClickListener the
        // flags are 0x1, 0x1 & 0x3 is nonzero, so both views get the new listener; a later pass
        // with flags 0 leaves them untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnAction.setOnClickListener(clickListener);
            this.llAction.setOnClickListener(clickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
