/*
 * Shrinks the title toward minScale while its tab is being left and grows it back to full size as
 * the tab is entered; the text is drawn fake-bold while selected.
 */
package com.minevo.doudou.ui.widget.scale;

import android.content.Context;

public class ScaleTitleView extends com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.titles.TitleTextView {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Interpolates linearly from minScale to 1: with 0.75 and an enterPercent of 0.5, the
        // scale is 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse ramp, from 1 down to minScale: a leavePercent of 0.4 gives 0.9.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * A new value takes effect on the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
