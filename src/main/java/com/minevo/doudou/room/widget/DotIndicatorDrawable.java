/*
 * Builds two shape drawables from colors fixed at construction: a() returns a GradientDrawable
 * filled with normalColor and b() returns one filled with selectedColor. Both have corner radius
 * c.a(context, 3f) and width and height c.a(context, 6f).
 */
package com.minevo.doudou.room.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.b.b;
import com.jude.rollviewpager.c;

public class DotIndicatorDrawable extends b {

    private int normalColor;
    private int selectedColor;

    public DotIndicatorDrawable(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * Each call creates a fresh drawable, so changing one returned drawable does not affect
     * drawables returned later.
     */
    @Override
    public Drawable a() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(c.a(getContext(), 3f));
        drawable.setSize(c.a(getContext(), 6f), c.a(getContext(), 6f));
        return drawable;
    }

    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(c.a(getContext(), 3f));
        drawable.setSize(c.a(getContext(), 6f), c.a(getContext(), 6f));
        return drawable;
    }

    @Override
    public void a(int style, int dotCount) {
        super.a(style, dotCount);
    }
}
