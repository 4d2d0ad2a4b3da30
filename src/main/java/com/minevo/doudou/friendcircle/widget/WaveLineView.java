/*
 * Draws a sine line across the view whose height eases toward the last volume set; once start() is
 * called, its phase shifts on every frame. The sin(t/2) factor pins both ends to the middle line
 * and peaks at the centre.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving sine line whose height follows the volume (0..100) while recording or auditioning.
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private float target;
    private float phase;
    private boolean running;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Starts the line moving. */
    public void start() {
        running = true;
        invalidate();
    }

    public void setVolume(int volume) {
        // Volume is clamped to 0..100 and stored as 0..1; e.g. 150 becomes 1.0 and -5 becomes 0.
        target = Math.max(0, Math.min(100, volume)) / 100f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        // Each draw moves amplitude a fifth of the way to target, so from 0 toward 1 it reads 0.2,
        // 0.36, 0.488 and so on. Before start() it advances only on the single redraw that
        // setVolume asks for.
        amplitude += (target - amplitude) * 0.2f;
        // A floor of 2% of the half height keeps a faint wave visible at volume 0.
        float height = Math.max(0.02f, amplitude) * mid;
        path.reset();
        // Points are 4 pixels apart. t spans one full turn across the width, which gives two sine
        // periods under the envelope, and Math.max(1, …) avoids dividing by a zero width.
        for (int x = 0; x <= getWidth(); x += 4) {
            double t = 2 * Math.PI * x / Math.max(1, getWidth());
            float y = (float) (mid + height * Math.sin(2 * t + phase) * Math.sin(t / 2));
            if (x == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.3f;
            postInvalidateOnAnimation();
        }
    }
}
