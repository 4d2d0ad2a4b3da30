/*
 * Draws a rounded pill behind the selected title's text that follows the pager. Positions arrive
 * first; each scroll call blends the pill's edges between the current and next title, pads them
 * and invalidates, and onDraw then paints the stored rectangle.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.minevo.xchat_android_library.utils.ScreenUtils;

import java.util.List;

/**
 * A filled pill behind the selected title's text, sliding with the pager.
 */
public class FillIndicator extends View implements PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    /**
     * 6dp in pixels, added on each side of the text and half of it above and below.
     */
    private final int padding;
    private List<Position> positions;

    public FillIndicator(Context context) {
        super(context);
        padding = ScreenUtils.dip2px(context, 6);
    }

    public void setFillColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onPositionDataProvide(List<Position> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.isEmpty()) return;
        // Clamping makes the last page its own next, so the index never runs past the end of the
        // list.
        Position current = positions.get(Math.min(position, positions.size() - 1));
        Position next = positions.get(Math.min(position + 1, positions.size() - 1));
        // For example, contentLeft 100 and 300 at offset 0.5 gives 200 minus padding.
        pill.left = current.contentLeft + (next.contentLeft - current.contentLeft) * positionOffset - padding;
        pill.right = current.contentRight + (next.contentRight - current.contentRight) * positionOffset + padding;
        pill.top = current.contentTop - padding / 2f;
        pill.bottom = current.contentBottom + padding / 2f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the radius gives fully round ends.
        float radius = pill.height() / 2;
        canvas.drawRoundRect(pill, radius, radius, paint);
    }
}
