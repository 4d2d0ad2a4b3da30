/*
 * Draws a faint full circle as a track and a white arc over it whose sweep is progressNum's share
 * of maxNum. setProgressNum clamps the value, asks for a redraw and calls the listener once, on
 * the step that reaches the max.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top as the progress goes from 0 to the max; the listener is
 * told when it is full.
 */
public class CircleBarView extends View {

    public interface ProgressCompleteListener {
        void onAuditionCompleted();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 100;
    private float progressNum;
    private ProgressCompleteListener listener;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnProgressCompleteListener(ProgressCompleteListener listener) {
        this.listener = listener;
    }

    public void setProgressNum(float progressNum) {
        // Read before the new value is stored, so the listener fires only on the call that crosses
        // from below the max to the max, not on every later full update.
        boolean wasFull = this.progressNum >= maxNum;
        this.progressNum = Math.min(progressNum, maxNum);
        invalidate();
        if (!wasFull && this.progressNum >= maxNum && listener != null) listener.onAuditionCompleted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset on each side so the stroke's outer edge stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, which is twelve o'clock; e.g. progress 25 of max 100
        // sweeps 360*25/100 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * progressNum / maxNum, false, paint);
    }
}
