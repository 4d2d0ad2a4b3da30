// Stand-in for RollViewPager (com.jude.rollviewpager): page dots in two colours.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.b.b;
import com.jude.rollviewpager.c;

public class ColorPointHintView extends b {
    private final int focusColor, normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable a() {
        return dot(normalColor);
    }

    @Override
    public Drawable b() {
        return dot(focusColor);
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = c.a(getContext(), 6);
        dot.setSize(size, size);
        return dot;
    }
}
