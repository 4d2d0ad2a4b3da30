// Stand-in for LabelsView (com.donkingliang.labels): tappable, selectable labels in wrapping rows.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {
    private OnLabelClickListener listener;

    public interface OnLabelClickListener {
        void onLabelClick(View label, String data, int position);
    }

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final String text = labels.get(i);
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFFFFFF, 0xFF666666}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, pill(0xFFFF6B95, 0xFFFF6B95, dp));
            background.addState(new int[]{}, pill(0x00000000, 0xFFCCCCCC, dp));
            label.setBackground(background);
            label.setOnClickListener(v -> {
                if (listener != null) listener.onLabelClick(v, text, position);
            });
            addView(label);
        }
    }

    private static GradientDrawable pill(int fill, int stroke, float dp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setStroke((int) Math.max(1, dp), stroke);
        d.setCornerRadius(100 * dp);
        return d;
    }

    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
        for (int p : positions) if (p >= 0 && p < getChildCount()) getChildAt(p).setSelected(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int[] size = flow(MeasureSpec.getSize(widthMeasureSpec), false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the labels left to right, wrapping at width; gives the width and height used. */
    private int[] flow(int width, boolean layout) {
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            widest = Math.max(widest, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[]{widest + getPaddingLeft() + getPaddingRight(), y + rowHeight + getPaddingTop() + getPaddingBottom()};
    }
}
