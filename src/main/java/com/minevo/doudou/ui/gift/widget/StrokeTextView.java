/*
 * Draws its text twice to outline it: first in strokeColor with a 5-pixel FILL_AND_STROKE paint,
 * then in fillColor with zero stroke width on top. Colors come from constructor arguments or the
 * StrokeTextView styleable, both defaulting to opaque white.
 */
package com.minevo.doudou.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.minevo.doudou.R;

import java.lang.reflect.Field;

/**
 * TextView that draws its text with an outline in a second color.
 */
public class StrokeTextView extends TextView {

    private boolean strokeEnabled = true;

    /**
     * The TextView's own paint, so the style, width and color set here are the ones super.onDraw
     * uses.
     */
    TextPaint paint = getPaint();
    int fillColor;
    int strokeColor;

    public StrokeTextView(Context context, int strokeColor, int fillColor) {
        super(context);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Styleable index 0 supplies the fill color and index 1 the stroke color.
        fillColor = ta.getColor(0, 0xFFFFFFFF);
        strokeColor = ta.getColor(1, 0xFFFFFFFF);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int fillColor) {
        super(context, attrs, defStyle);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            super.onDraw(canvas);

            setTextColorUseReflection(fillColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Draws the fill pass over the outline, or, with strokeEnabled false, the plain text
        // alone.
        super.onDraw(canvas);
    }

    /**
     * Writes TextView's private mCurTextColor, which TextView's drawing applies to the paint, then
     * sets the paint color as well; reflection failures are only printed.
     */
    private void setTextColorUseReflection(int color) {
        Field textColor;
        try {
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        paint.setColor(color);
    }

}
