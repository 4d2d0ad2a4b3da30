/*
 * Headwear store grid built on DecorationAdapter. Items match by getHeadwearId and a bought one
 * gets status 1. Picture taps are not child clicks here.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * The headwear store: buying marks a headwear owned.
 */
public class HeadWearShopAdapter extends DecorationAdapter<HeadWearInfo> {

    public HeadWearShopAdapter(int layoutResId, int variableId) {
        // Passing false sets no child click id.
        super(layoutResId, variableId, false);
    }

    @Override
    boolean same(HeadWearInfo a, HeadWearInfo b) {
        return a.getHeadwearId() == b.getHeadwearId();
    }

    @Override
    void markOwned(HeadWearInfo item) {
        item.setStatus(1);
    }
}
