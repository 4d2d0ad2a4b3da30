/*
 * Implementers supply onDataLoaded and onLoadFinished. The default onLoadSuccess and onLoadFailed
 * only forward to them, so a successful load never calls onLoadFinished.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.doudou.ui.im.adapter.MsgListItem;

import java.util.List;

/** The notices list (likes, @me, comments); the presenter reports a page as loaded or failed. */
public interface MsgListView {
    void onDataLoaded(boolean isRefresh, List<MsgListItem> items);

    void onLoadFinished(boolean isRefresh);

    default void onLoadSuccess(boolean isRefresh, List<MsgListItem> items) {
        onDataLoaded(isRefresh, items);
    }

    default void onLoadFailed(boolean isRefresh) {
        onLoadFinished(isRefresh);
    }
}
