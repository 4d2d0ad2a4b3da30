/*
 * A centred single-line tab title with 10dp horizontal padding whose text colour tracks the pager.
 * Selection sets the selected or normal colour outright, while onLeave and onEnter blend between
 * them by the scroll percent; both colours stay 0 until their setters run.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.minevo.xchat_android_library.utils.ScreenUtils;

/**
 * A text title whose colour moves from the normal to the selected colour as its page comes in.
 */
public class TitleTextView extends AppCompatTextView implements PagerTitleView {
    /**
     * One stateless evaluator serves every title; evaluate returns an Object that holds an Integer
     * colour.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;

    public TitleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At 0 the title keeps the selected colour and at 1 it reaches the normal one; at 0.5 each
        // channel is halfway.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
    }
}
