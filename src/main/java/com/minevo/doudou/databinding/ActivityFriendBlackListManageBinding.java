/*
 * Exposes the black list screen's back button and list view, filled from the ids given to the
 * PlainBinding constructor.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevo.doudou.R;

/** Binding of activity_friend_black_list_manage: the back button and the black list. */
public class ActivityFriendBlackListManageBinding extends PlainBinding {
    public final View backButton;
    public final RecyclerView recyclerView;

    public ActivityFriendBlackListManageBinding(DataBindingComponent bindingComponent, View root) {
        // The iv_back view is kept under the name backButton and typed as a plain View, so callers
        // attach its listener themselves.
        super(bindingComponent, root, R.id.iv_back, R.id.recycler_view);
        backButton = (View) views[1];
        recyclerView = (RecyclerView) views[2];
    }
}
