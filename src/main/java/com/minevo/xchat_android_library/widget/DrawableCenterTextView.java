/*
 * Centres the left compound drawable and the text as one block. It shifts the canvas before the
 * normal TextView drawing runs. It relies on left gravity: the block starts at the left padding
 * and is moved right by half the free width.
 */
package com.minevo.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that draws its left drawable and its text together in the middle of the view (with
 * gravity left|center_vertical).
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable. Without one nothing is shifted and the view draws as a
        // plain TextView.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Block width is the drawable's width plus the drawable padding plus the measured text
            // width. A 40 px icon, 8 px padding and 100 px of text give 148.
            float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + getPaint().measureText(getText().toString());
            // In a 300 px view with 10 px padding each side the shift is (300 - 20 - 148) / 2 = 66
            // px. Text wider than the space makes the shift negative and moves the block left.
            // Only x moves.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
