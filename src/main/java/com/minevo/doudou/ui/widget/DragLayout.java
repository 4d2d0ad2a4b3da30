/*
 * Lets the user drag this layout around the screen with a finger, keeping it inside the screen
 * width and the display height. Moves shift the view by the change in raw screen coordinates,
 * clamp the new edges and lay the view out there; the last edges are stored and applied again in
 * onDraw. On release, a gesture with net movement is consumed, while one ending where it started
 * goes to the default handling.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;

/**
 * 可拖动的布局
 */
public class DragLayout extends RelativeLayout {
    private int lastRawX;
    private int lastRawY;
    private int deltaX;
    private int deltaY;
    private int newLeft;
    private int newTop;
    private int newRight;
    private int newBottom;
    /**
     * Read once at construction and used as the bottom bound for dragging.
     */
    private int screenHeight;
    private int downX;
    private int downY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four edges zero means no drag has happened yet, so the normal layout position is
        // kept; after a drag each draw puts the view back at the dragged spot.
        if (newLeft != 0 || newTop != 0 || newBottom != 0 || newRight != 0) {
            layout(newLeft, newTop, newRight, newBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Dragging needs the view to be clickable; otherwise the default handling returns
                // false here and no move events follow.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                downX = lastRawX;
                downY = lastRawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Raw coordinates are relative to the screen, so the deltas stay right while the
                // view itself moves under the finger.
                deltaX = (int) ev.getRawX() - lastRawX;
                deltaY = (int) ev.getRawY() - lastRawY;
                newLeft = getLeft() + deltaX;
                newTop = getTop() + deltaY;
                newRight = getRight() + deltaX;
                newBottom = getBottom() + deltaY;
                // Example: left 10, width 200, delta -30 gives newLeft -20, clamped to 0 with
                // newRight 200, so the width is kept.
                if (newLeft < 0) {
                    newLeft = 0;
                    newRight = newLeft + getWidth();
                }
                if (newRight > DensityUtil.getScreenWidth(getContext())) {
                    newRight = DensityUtil.getScreenWidth(getContext());
                    newLeft = newRight - getWidth();
                }
                if (newTop < 0) {
                    newTop = 0;
                    newBottom = newTop + getHeight();
                }
                if (newBottom > screenHeight) {
                    newBottom = screenHeight;
                    newTop = newBottom - getHeight();
                }
                this.layout(newLeft, newTop, newRight, newBottom);

                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                // Net movement from the down point to the release point; 0 on both axes passes the
                // event on, so a tap still works as a click.
                int cX = (int) (ev.getRawX() - downX);
                int cY = (int) (ev.getRawY() - downY);
                if (cX == 0 && cY == 0) break;
                // Any net drag is consumed here, so releasing after a move does not trigger a
                // click.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
