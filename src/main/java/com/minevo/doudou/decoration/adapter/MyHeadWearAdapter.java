/*
 * Fits DecorationAdapter to HeadWearInfo items: two items match when their headwear ids are equal,
 * marking one owned sets its status to 1, and the base gets false as its third argument.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * One's own headwear, worn and renewed from here.
 */
public class MyHeadWearAdapter extends DecorationAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int variableId) {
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
