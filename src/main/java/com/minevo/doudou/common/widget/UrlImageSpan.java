/*
 * Shows a fixed-size placeholder inside a text and swaps in the image that Glide loads for the
 * url. Both drawables get the same bounds, so the line keeps its height when the image arrives.
 * getDrawable returns the loaded image once the callback has stored it, and draw places whichever
 * drawable is current.
 */
package com.minevo.doudou.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image in a text, loaded from a url at width x height pixels; the placeholder shows until the
 * image arrives, then the TextView is redrawn with it.
 */
public class UrlImageSpan extends ImageSpan {
    /**
     * Null until Glide delivers the image; from then on getDrawable returns it in place of the
     * placeholder.
     */
    private Drawable image;

    public UrlImageSpan(Drawable placeholder, TextView textView, String url, int width, int height) {
        super(placeholder);
        // The span's size comes from the drawable's bounds, so the placeholder needs them before
        // the text is laid out.
        placeholder.setBounds(0, 0, width, height);
        Glide.with(textView).load(url).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, width, height);
                image = resource;
                // Setting the same text again makes the view measure and draw the span anew.
                textView.setText(textView.getText());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return image != null ? image : super.getDrawable();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Puts the drawable's bottom on the line bottom: a bottom of 60 with a 40 px drawable
        // gives transY 20, and baseline alignment with a descent of 8 lifts it to 12.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
