/*
 * Draws RINGS circles that grow from half to full radius and fade out over each PERIOD, for as
 * long as start() has been called and stop() has not. onDraw computes every ring from the time
 * since start and asks for the next animation frame, so the loop runs only while running is true.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the middle and fade while a voice plays (around its cover).
 */
public class FCWaveView extends View {
    private static final long PERIOD = 3000;
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public FCWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        // A repeated start keeps the old startTime, so the rings don't jump back.
        if (running) return;
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // The alpha set through setColor is saved, so each ring fades relative to it, and it is
        // restored after the loop.
        int alpha = paint.getAlpha();
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // The rings are a third of a period apart: at 500 ms, ring 0 has f = 500/3000 ≈ 0.17,
            // ring 1 has (500+1000)/3000 = 0.5 and ring 2 has 2500/3000 ≈ 0.83. f sets both the
            // fade and the radius.
            float f = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (alpha * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.5f + 0.5f * f), paint);
        }
        paint.setAlpha(alpha);
        postInvalidateOnAnimation();
    }
}
