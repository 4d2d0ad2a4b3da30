// Stand-in for RollViewPager (com.jude.rollviewpager): page dots; subclasses give the plain dot, a(), and the current one, b().
package com.jude.rollviewpager.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class b extends LinearLayout {
    private int current;

    public b(Context context) {
        super(context);
    }

    public abstract Drawable a();

    public abstract Drawable b();

    /** Lays out count dots, aligned by gravity. */
    public void a(int gravity, int count) {
        removeAllViews();
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        int gap = com.jude.rollviewpager.c.a(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            addView(dot, params);
        }
        setCurrent(Math.min(current, Math.max(0, count - 1)));
    }

    public void setCurrent(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) ((ImageView) getChildAt(i)).setImageDrawable(i == position ? b() : a());
    }
}
