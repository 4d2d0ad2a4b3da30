/*
 * Grid of one's own backgrounds built on DecorationAdapter. Items match by getId, a renewed one is
 * set back to status 1, and a tap on the picture is a child click.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * One's own backgrounds, renewed from here.
 */
public class MyBgAdapter extends DecorationAdapter<BgInfo> {

    public MyBgAdapter(int layoutResId, int variableId) {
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
