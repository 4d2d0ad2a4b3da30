/*
 * Draws rings that expand from the view's centre. While running, addCircle records a start time
 * every duration / 4. onDraw turns each start time into a radius and a fade, drops finished rings,
 * and keeps redrawing about every 16 ms while any remain.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 从中心一圈圈向外扩散并淡出的波纹；每圈走完 duration，每隔 duration / 4 起一圈。
 */
public class KtvWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times, in milliseconds, of the rings still alive, oldest first.
     */
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    public KtvWaveView(Context context) {
        this(context, null);
    }

    public KtvWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // Without this guard, a second start would begin another chain of posts and double the
        // ring rate.
        if (running) return;
        running = true;
        addCircle();
    }

    private void addCircle() {
        if (!running) return;
        circles.add(System.currentTimeMillis());
        invalidate();
        // With the default 2000 ms, a ring starts every 500 ms, so up to four are drawn at once.
        // The chain ends once running is false.
        postDelayed(this::addCircle, duration / 4);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        circles.clear();
        removeCallbacks(this::addCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        int alpha = paint.getAlpha();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (Iterator<Long> it = circles.iterator(); it.hasNext(); ) {
            float progress = (now - it.next()) / (float) duration;
            if (progress >= 1) {
                it.remove();
                continue;
            }
            // The fade is relative to the colour's own alpha, which is restored after the loop.
            // For example, alpha 255 at progress 0.25 draws at 191, and in a 200 px view a linear
            // ring then has radius 25.
            paint.setAlpha((int) (alpha * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * interpolator.getInterpolation(progress), paint);
        }
        paint.setAlpha(alpha);
        if (!circles.isEmpty()) postInvalidateDelayed(16);
    }
}
