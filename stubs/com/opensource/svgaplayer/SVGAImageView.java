// Stand-in for SVGAPlayer (com.opensource.svgaplayer): "plays" an SVGADrawable in time without drawing, calling back as a real play.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private int frame, loop;
    private final Runnable tick = this::tick;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Same as isAnimating(). */
    public boolean a() {
        return animating;
    }

    public void startAnimation() {
        removeCallbacks(tick);
        if (!(getDrawable() instanceof SVGADrawable)) return;
        animating = true;
        frame = 0;
        loop = 0;
        post(tick);
    }

    /** Same as startAnimation(). */
    public void b() {
        startAnimation();
    }

    /** Stops the play; clear also drops the drawable. */
    public void a(boolean clear) {
        removeCallbacks(tick);
        animating = false;
        if (clear) setImageDrawable(null);
    }

    /** Stops the play, dropping the drawable if clearsAfterStop. */
    public void c() {
        a(clearsAfterStop);
    }

    private void tick() {
        if (!animating || !(getDrawable() instanceof SVGADrawable)) {
            animating = false;
            return;
        }
        SVGAVideoEntity video = ((SVGADrawable) getDrawable()).videoItem;
        int frames = Math.max(1, video.frames);
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
            callback.a(frame, (frame + 1) / (double) frames);
        }
        if (++frame >= frames) {
            frame = 0;
            if (loops > 0 && ++loop >= loops) {
                animating = false;
                if (clearsAfterStop) setImageDrawable(null);
                if (callback != null) callback.a();
                return;
            }
            if (callback != null) callback.b();
        }
        // Unlike the real player, which runs frames on a ValueAnimator, this reposts itself every
        // 1000/fps ms: 50 ms at the default 20 fps, so 20 frames take about a second per loop.
        postDelayed(tick, 1000L / video.fps);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        a(false);
    }
}
