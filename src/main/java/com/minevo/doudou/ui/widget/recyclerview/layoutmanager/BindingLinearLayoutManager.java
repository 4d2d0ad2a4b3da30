/*
 * Lets callers fix a linear list's orientation and reverse order up front and build the manager
 * later, once a Context exists.
 */
package com.minevo.doudou.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class BindingLinearLayoutManager extends LinearLayoutManager {

    public interface LayoutManagerFactory {
		LinearLayoutManager create(Context context);
	}

	public static LayoutManagerFactory newFactory(final int orientation, final boolean reverseLayout) {
		// Each create call builds a new instance, so one factory can serve several lists.
		return context -> new BindingLinearLayoutManager(context, orientation, reverseLayout);
	}

	public BindingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

}
