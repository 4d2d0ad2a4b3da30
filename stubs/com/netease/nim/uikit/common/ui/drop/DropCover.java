// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Full-screen layer on which a dragged unread badge is drawn. */
public class DropCover extends View {
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float x, y, radius;

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void show(String text, float x, float y, float radius) {
        this.text = text;
        this.radius = radius;
        move(x, y);
    }

    void move(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    void hide() {
        text = null;
        invalidate();
    }

    /**
     * Only a circle with text is drawn, while the kit's cover also draws the stretched link back
     * to the badge's origin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) return;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        canvas.drawText(text, x, y + radius / 3, paint);
    }
}
