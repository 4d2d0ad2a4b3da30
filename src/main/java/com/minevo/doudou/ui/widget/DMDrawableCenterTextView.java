/*
 * Text view with centred drawables that draws its text in a font loaded from the app's assets;
 * every constructor calls applyFont after its super call.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.minevo.xchat_android_library.widget.DrawableCenterTextView;

public class DMDrawableCenterTextView extends DrawableCenterTextView {
    public DMDrawableCenterTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public DMDrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context){
        // Loads a new Typeface from assets for every view created; a missing asset throws during
        // construction.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
        setTypeface(typeface);
    }
}
