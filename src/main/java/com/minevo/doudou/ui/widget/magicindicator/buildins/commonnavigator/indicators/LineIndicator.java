/*
 * Draws a bar along the bottom edge under the selected title, sliding with the pager and coloured
 * per page. Positions are stored first; each scroll call maps the current and next title to bar
 * edges through left() and right() for the chosen mode, blends them by the offset, picks the
 * colour and invalidates for onDraw.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;

import java.util.List;

/**
 * A rounded line at the bottom under the selected title, sliding with the pager. Its width is the
 * title's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
 */
public class LineIndicator extends View implements PagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Position> positions;
    /**
     * Defaults to 0, which is MODE_MATCH_EDGE; any value other than 1 or 2 also behaves as
     * match-edge.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * Colour 0 is fully transparent, so the bar stays invisible until setColors is called.
     */
    private int[] colors = {0};

    public LineIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * One colour, or one per page in turn.
     */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Position> positions) {
        this.positions = positions;
    }

    private float left(Position p) {
        // MODE_EXACTLY centres lineWidth on the title: left 100, right 300 and width 40 give 180
        // to 220.
        return mode == MODE_WRAP_CONTENT ? p.contentLeft : mode == MODE_EXACTLY ? (p.left + p.right - lineWidth) / 2 : p.left;
    }

    private float right(Position p) {
        return mode == MODE_WRAP_CONTENT ? p.contentRight : mode == MODE_EXACTLY ? (p.left + p.right + lineWidth) / 2 : p.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.isEmpty()) return;
        Position current = positions.get(Math.min(position, positions.size() - 1));
        Position next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Both ends go through the mode's mapping, so the bar changes width smoothly when the
        // titles differ.
        line.left = left(current) + (left(next) - left(current)) * positionOffset;
        line.right = right(current) + (right(next) - right(current)) * positionOffset;
        line.bottom = getHeight();
        line.top = getHeight() - lineHeight;
        // The colour switches by page index without blending; with two colours, pages 0 and 2
        // share the first. An empty array gives 0.
        paint.setColor(colors.length == 0 ? 0 : colors[position % colors.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
