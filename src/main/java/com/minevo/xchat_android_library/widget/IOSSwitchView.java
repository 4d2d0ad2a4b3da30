/*
 * Draws a rounded track and a white thumb from one value, progress. setSwitchState moves progress
 * to 0 or 1, either at once or over a 200 ms animation. The on flag changes immediately while
 * progress only drives drawing, so isOn is already correct while the thumb is still moving. A
 * click goes through the same setSwitchState path as code does, animated and with the listener
 * told.
 */
package com.minevo.xchat_android_library.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a tap flips it and tells the listener.
 */
public class IOSSwitchView extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    /**
     * Thumb position, 0 (off) to 1 (on).
     */
    private float progress;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click flips the current state, animates and notifies. Code that sets the state itself
        // can pass notify false so its own listener is not called back.
        setOnClickListener(v -> setSwitchState(!on, true, true));
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * @param notify whether the listener hears of this change
     */
    public void setSwitchState(boolean on, boolean animate, boolean notify) {
        this.on = on;
        float target = on ? 1 : 0;
        if (animate) {
            // Animating from the current progress rather than from 0 or 1 lets a tap made
            // mid-animation turn the thumb back from where it is.
            ValueAnimator animator = ValueAnimator.ofFloat(progress, target).setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        // The listener hears the new state at once, before any animation finishes.
        if (notify && listener != null) {
            listener.onStateSwitched(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 51 x 31 dp, which resolveSize keeps unless the parent's spec fixes
        // or caps it. At density 2 that is 102 x 62 px.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        // The track colour blends from grey to green by progress. At 0.5 each ARGB channel is
        // halfway between the two colours.
        paint.setColor((int) new ArgbEvaluator().evaluate(progress, COLOR_OFF, COLOR_ON));
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by one sixteenth of the height. At 62 px that is 3.875 px, so the
        // thumb radius is 27.125.
        float inset = h / 16;
        // The thumb centre travels width - h, from radius at the left end to width - radius at the
        // right. At 102 x 62 px it runs from 31 to 71.
        float cx = radius + progress * (getWidth() - h);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean isOn);
    }
}
