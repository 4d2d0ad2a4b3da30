/*
 * Builds a looping record-style spin for a cover view. The caller starts it and must cancel it,
 * since it repeats without end.
 */
package com.minevo.doudou.friendcircle.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Turns a voice's cover like a record: one turn every 10 s, forever.
 */
public class CoverAnimator {

    public static ObjectAnimator createRotation(View cover) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cover, "rotation", 0f, 360f);
        // Linear timing over 10000 ms per 0 to 360 degrees keeps the speed even, and each loop
        // joins the next without a jump.
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public static ObjectAnimator createRotateAnimator(View cover) {
        return createRotation(cover);
    }
}
