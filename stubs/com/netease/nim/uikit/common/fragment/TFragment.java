// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @SuppressWarnings("unchecked")
    protected boolean isDestroyed() {
        return getActivity() == null || isRemoving() || isDetached();
    }

    protected <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }
}
