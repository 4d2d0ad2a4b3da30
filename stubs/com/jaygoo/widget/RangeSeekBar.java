// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with two thumbs choosing a range between android:min (default 0) and android:max (default 100).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final float min, max;
    private float left, right;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 10 * getResources().getDisplayMetrics().density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID, "min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100);
        left = min;
        right = max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the range. */
    public void a(int leftValue, int rightValue) {
        left = Math.max(min, Math.min(leftValue, max));
        right = Math.max(left, Math.min(rightValue, max));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    private float xOf(float value) {
        return radius + (getWidth() - 2 * radius) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (3 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xFFD7D7D7);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(0xFFFF6B95);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, radius, paint);
        canvas.drawCircle(xOf(right), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = min + (event.getX() - radius) / (getWidth() - 2 * radius) * (max - min);
        value = Math.max(min, Math.min(value, max));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) < Math.abs(value - right) || (left == right && value < left);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.a(this, draggingLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) left = Math.min(value, right);
                else right = Math.max(value, left);
                invalidate();
                if (listener != null) listener.onRangeChanged(this, left, right, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.b(this, draggingLeft);
                return true;
        }
        return false;
    }
}
