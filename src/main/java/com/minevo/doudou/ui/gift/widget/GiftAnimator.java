/*
 * Builds the pulse played on a gift counter's text.
 */
package com.minevo.doudou.ui.gift.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

public class GiftAnimator {

    /**
     * Heart beat effect animator.
     */
    public static ObjectAnimator createPulseAnimator(TextView view) {
        // Scale runs 1.2 to 0.8 to 1 and alpha 1 to 0 to 1 over 400 ms, so the text ends at normal
        // size and fully visible.
        PropertyValuesHolder sX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1f);
        PropertyValuesHolder sY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1f);
        PropertyValuesHolder a = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(view, sX, sY, a).setDuration(400L);
    }

}
