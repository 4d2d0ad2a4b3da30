/*
 * A ViewFlipper that holds one TextView per text and fades from one to the next.
 */
package com.minevo.doudou.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** One line at a time out of a list of texts, the next one coming in every three seconds. */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setData(List<String> texts) {
        // Stopping and removing first means a new list fully replaces the old one and its timer.
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setSingleLine();
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line);
        }
        // A single text stays still, and an empty list leaves no child and no flipping.
        if (texts.size() > 1) startFlipping();
    }
}
