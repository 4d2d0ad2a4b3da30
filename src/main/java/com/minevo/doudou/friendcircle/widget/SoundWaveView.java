/*
 * Draws BARS white bars standing on the view's bottom edge. While running, each bar's height
 * follows a sine of the clock with its own phase, and onDraw keeps asking for the next frame.
 * After stop, one last draw leaves every bar at 30% height.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Four bars that bounce while the row's voice plays and rest low when it stops.
 */
public class SoundWaveView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars and gaps share the width equally: four bars leave three gaps, so each unit is
        // width/7 and bar i starts at 2*i units.
        float barWidth = getWidth() / (BARS * 2f - 1);
        long now = System.currentTimeMillis();
        for (int i = 0; i < BARS; i++) {
            float level = running ? 0.3f + 0.7f * (float) Math.abs(Math.sin(now / 150.0 + i * 1.3)) : 0.3f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        if (running) postInvalidateOnAnimation();
    }
}
