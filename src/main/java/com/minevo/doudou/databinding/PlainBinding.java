/*
 * Base for bindings of layouts that observe nothing. The constructor maps the requested ids into
 * the views array, and subclasses cast array slots into fields. setVariable is the one hook where
 * a subclass applies a value straight to its views. The click helpers look views up by id when
 * called, so their ids need not be among the mapped ones. Every other ViewDataBinding hook does
 * nothing.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Base of the bindings whose layouts observe nothing: the views are mapped once and a variable is
 * applied to its views as soon as it is set, so there is never a pending rebind.
 */
public abstract class PlainBinding extends ViewDataBinding {

    /** The mapped views: the root ("layout/..._0") at 0 and the view of ids[i] at i + 1. */
    protected final Object[] views;

    /** Maps the views, then ties this binding to the root (a root already tied is not mapped again). */
    protected PlainBinding(DataBindingComponent bindingComponent, View root, int... ids) {
        // Zero local fields means nothing is registered for observation, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0);
        views = map(bindingComponent, root, ids);
        setRootTag(root);
    }

    static Object[] map(DataBindingComponent bindingComponent, View root, int... ids) {
        SparseIntArray viewsWithIds = new SparseIntArray(ids.length);
        // Each id gets slot i + 1 because slot 0 holds the root. For ids (a, b) the map is a→1 and
        // b→2, and the array has length 3.
        for (int i = 0; i < ids.length; i++) viewsWithIds.put(ids[i], i + 1);
        // The null argument means the layout has no include tags to resolve.
        return mapBindings(bindingComponent, root, ids.length + 1, null, viewsWithIds);
    }

    /** Gives every view of the given ids that the layout has the one click listener. */
    protected void click(View.OnClickListener listener, int... ids) {
        click(getRoot(), listener, ids);
    }

    static void click(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            // An id absent from this layout gives null from findViewById and is skipped, so the
            // same id list can be used on layouts that lack some of these views.
            if (view != null) view.setOnClickListener(listener);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers the variable id is not handled. Subclasses that show a
        // variable override this and return true for their id.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
