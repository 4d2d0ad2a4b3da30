/*
 * Lets a caller replace GiftFrameLayout's default count-update pulse with its own animator set.
 */
package com.minevo.doudou.ui.gift.widget;

import android.animation.AnimatorSet;
import android.view.View;

public interface GiftAnimatorFactory {
    AnimatorSet createAnimation(GiftFrameLayout parentContainer, View itemView);
}
