// Stand-in for SuperTextView (com.coorchice.library): a TextView drawn on a pill of the fill / stroke colour it is given.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private GradientDrawable shape;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour. */
    public SuperTextView a(int color) {
        shape().setColor(color);
        return this;
    }

    /** Stroke colour. */
    public SuperTextView b(int color) {
        // This stub fixes the stroke width at one density unit (at least 1 px) and the corners at
        // half the height, whereas the library's SuperTextView uses the corner and stroke width
        // configured on the view.
        shape().setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        return this;
    }

    private GradientDrawable shape() {
        if (shape == null) {
            shape = new GradientDrawable();
            shape.setCornerRadius(getHeight() / 2f);
            setBackground(shape);
        }
        return shape;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shape != null) shape.setCornerRadius(h / 2f);
    }
}
