package com.minevo.doudou.ui.widget.scale;

import android.content.Context;

/**
 * Title whose size follows the scroll percent; minScale is the smallest scale factor, and the
 * two-argument callbacks turn fake bold on and off.
 */
public class ScaleTitleView extends com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.titles.a {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.a(index, totalCount, leavePercent, leftToRight);
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.b(index, totalCount, enterPercent, leftToRight);
        setScaleX(1.0f + (minScale - 1.0f) * enterPercent);
        setScaleY(1.0f + (minScale - 1.0f) * enterPercent);
    }

    @Override
    public void a(int index, int totalCount) {
        super.a(index, totalCount);
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void b(int index, int totalCount) {
        super.b(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
