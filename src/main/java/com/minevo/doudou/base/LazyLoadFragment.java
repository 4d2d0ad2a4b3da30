/*
 * Calls loadData once, after the view has been created and the visible hint is set. viewReady and
 * loaded are reset when the view is destroyed.
 */
package com.minevo.doudou.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Loads its data (loadData) the first time its view exists while it is visible to the user, and
 * again after its view is recreated.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewReady;
    private boolean loaded;

    public abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
    }

    private void loadIfVisible() {
        // Either event can come first. A hint set before the view exists is acted on later in
        // onViewCreated, and loaded keeps repeated hints from reloading.
        if (viewReady && !loaded && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }
}
