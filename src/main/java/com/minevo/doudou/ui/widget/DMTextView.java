/*
 * Compat text view that draws its text in a bundled assets font; the shorter constructors chain
 * into the three-argument one, which alone applies the font.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DMTextView extends AppCompatTextView {
    public DMTextView(Context context) {
        // Chaining means applyFont runs exactly once per view, whichever constructor inflation
        // uses.
        this(context,null);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DMTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
        setTypeface(typeface);
    }
}
