/*
 * Draws expanding, fading rings centred in the view; MicroView starts it on speaking seats.
 * start() switches the loop on, and each onDraw advances the parallel radii and alphas lists by
 * one frame and schedules the next after 10 ms. After 50 frames reset() stops it and leaves one
 * ring at radius 50. Index i of radii pairs with index i of alphas, so the lists must keep the
 * same length.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
    private Paint paint;
    private List<Float> radii = new ArrayList<>();
    private List<Integer> alphas = new ArrayList<>();
    private int tick;
    private int viewWidth;
    private boolean running = false;

    public WaveView(Context context) {
        super(context);
        initWave();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWave();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWave();
    }

    private void initWave() {
        paint = new Paint();
        // Only the RGB part of this colour shows, because onDraw overwrites the alpha with
        // setAlpha for each ring.
        paint.setColor(0x77ffffff);
        radii.add(50f);
        alphas.add(0x00b4);
    }

    public void setColor(@ColorInt int color){
        paint.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth caps growth: a ring stops growing once its radius passes half the width.
        viewWidth = w;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;
        tick++;
        for (int i = 0; i < radii.size(); i++) {
            paint.setAlpha(alphas.get(i));
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radii.get(i), paint);
            // Each frame a ring grows 0.5 px while at most half the width and loses 1 alpha while
            // above 10. Over the 50 frames before reset a ring grows 25 px, for example from 50 to
            // 75.
            if (radii.get(i) <= viewWidth * 0.5) {
                radii.set(i, radii.get(i) + 0.5f);
            }
            if (alphas.get(i) > 10) {
                alphas.set(i, alphas.get(i) - 1);
            }
        }
        // New rings are inserted at index 0 of both lists, and removals also hit the same index in
        // both, so the pairs stay aligned.
        if (radii.get(0) == viewWidth * 0.45) {
            radii.add(0, 50f);
            alphas.add(0, 0x00b4);
        }
        if (radii.get(0) == viewWidth * 0.4 && radii.size() > 1) {
            radii.remove(1);
            alphas.remove(1);
        }
        if (tick == 50) {
            reset();
        }
        // Keeps redrawing every 10 ms. After reset the next draw returns early without posting,
        // which ends the loop.
        postInvalidateDelayed(10);
    }

    public void start() {
        // Restarting while running only restarts the frame count; existing rings are kept.
        tick = 0;
        running = true;
        invalidate();
    }

    public void reset() {
        radii.clear();
        alphas.clear();
        alphas.add(0x00b4);
        tick = 0;
        radii.add(50f);
        running = false;
    }

}
