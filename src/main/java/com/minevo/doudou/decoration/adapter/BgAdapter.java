/*
 * Background store grid built on DecorationAdapter. Rows match by getId, and a bought background
 * is set to status 1, the owned state.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * The background store: buying marks a background owned.
 */
public class BgAdapter extends DecorationAdapter<BgInfo> {

    public BgAdapter(int layoutResId, int variableId) {
        // Passing true makes a tap on the picture a child click.
        super(layoutResId, variableId, true);
    }

    @Override
    boolean same(BgInfo a, BgInfo b) {
        return a.getId() == b.getId();
    }

    @Override
    void markOwned(BgInfo item) {
        item.setStatus(1);
    }
}
