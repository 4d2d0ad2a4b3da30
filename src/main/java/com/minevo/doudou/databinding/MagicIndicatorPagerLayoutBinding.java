/*
 * Binds a layout with a LinearLayout root that holds the indicator and the pager. It declares no
 * variables and observes no fields, so a binding pass only clears its dirty flag. The public
 * constructor maps the views, and the private one casts them into place and marks the binding
 * dirty.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class MagicIndicatorPagerLayoutBinding extends MagicIndicatorPagerBinding {

    // Included layouts
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts = null;

    // Views with ids
    @Nullable
    private final static SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        // mapBindings fills a three-element array: index 0 is the root, and these ids place the
        // indicator at 1 and the pager at 2, which match the casts in the private constructor.
        viewIdsMap.put(R.id.view_indicator, 1);
        viewIdsMap.put(R.id.vp_public_chat_hall_my_message, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;

    // Dirty flag
    private long pendingFlags = -1L;


    public MagicIndicatorPagerLayoutBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 3, includedLayouts, viewIdsMap));
    }


    private MagicIndicatorPagerLayoutBinding(DataBindingComponent component, View view, Object[] bindingFields) {
        // Zero observable slots, and nothing here calls updateRegistration.
        super(component, view, 0
                , (MagicIndicator) bindingFields[1]
                , (ViewPager) bindingFields[2]);
        this.rootLayout = (LinearLayout) bindingFields[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class sets; any nonzero value makes hasPendingBindings
            // report true until the next pass.
            pendingFlags = 1;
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
    protected void executeBindings() {
        // No expressions are bound, so the pass only resets the flag to zero.
        synchronized (this) {
            long pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id without storing anything.
        return true;
    }

}
