/*
 * Static helpers for the treasure-box animations. playOpenAnimation runs two 4-second animators at
 * the same time. One grows the box, fades it and moves it toward the center of a target view, then
 * removes it from its parent. The other spins the lid. createPulseAnimator only builds a 340 ms
 * grow-and-flash animator for a label; the caller starts it.
 */
package com.minevo.doudou.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

/**
 * 宝箱动画效果
 * <p>
 * BoxAnimations
 */
public class BoxAnimations {

    /**
     * 宝箱打开动画
     */
    public static void playOpenAnimation(final View box, final View lid, View endView) {
        // The end point is the center of endView in window coordinates. For example, endView at
        // (100, 200) with size 40x60 gives endX 120 and endY 230.
        int[] loc = new int[2];
        endView.getLocationInWindow(loc);
        int endX = loc[0] + endView.getWidth() / 2;
        int endY = loc[1] + endView.getHeight() / 2;

        //放大并移动
        box.setVisibility(View.VISIBLE);
        // Scale runs 0 → 1.2 at the halfway point → 0 at the end, so the box pops up and then
        // shrinks away while it travels.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.5f, 1.2f),

                Keyframe.ofFloat(1f, 0));

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, 1.2f),

                Keyframe.ofFloat(1f, 0));

        // The final translation subtracts the box's own center from endX. With endX 120, box x 20
        // and width 50, the box ends shifted by 120 - 20 - 25 = 75 px.
        PropertyValuesHolder transXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, endX - box.getX() - box.getWidth() / 2));

        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, endY - box.getY() - box.getHeight() / 2));

        // Alpha follows the same 0 → peak → 0 curve as scale, so the box is invisible at both ends
        // of the animation.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, 1.f),

                Keyframe.ofFloat(1f, 0));

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(box,
                scaleXHolder, scaleYHolder, transXHolder, transYHolder, alphaHolder);
        scaleAnimator.setDuration(4 * 1000);
        scaleAnimator.start();

        // The listener is attached after start, but it still fires because the end comes 4 seconds
        // later. Removing the box at the end stops finished boxes from piling up in the parent.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) box.getParent();
                if (parent != null) {
                    parent.removeView(box);
                }
            }
        });

        //旋转
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.25f, -360),
                Keyframe.ofFloat(0.5f, -720),
                Keyframe.ofFloat(0.75f, -1080),
                Keyframe.ofFloat(1f, -480 * 3));

        // The lid turns -360 degrees every quarter and reaches -1440 (four full counter-clockwise
        // turns) at 4 seconds, which is about 360 degrees per second.
        ObjectAnimator rotation_animator = ObjectAnimator.ofPropertyValuesHolder(lid, rotationHolder);
        rotation_animator.setDuration(4 * 1000);
        rotation_animator.start();
    }


    /**
     * 从无放大到原尺寸并闪烁的动画
     */
    public static ObjectAnimator createPulseAnimator(final View labelAni) {
        // Scale grows linearly from 0 to full size over the whole 340 ms.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1, 1f));

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(1, 1f));

        // Alpha climbs to 0.3 at 60% and to 0.6 at 99%, then drops to 0 at the very end, so the
        // label is hidden once the pulse finishes.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.6f, 0.3f),
                Keyframe.ofFloat(0.99f, 0.6f),
                Keyframe.ofFloat(1f, 0));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(labelAni,
                scaleXHolder, scaleYHolder, alphaHolder);
        animator.setDuration(340);
        return animator;
    }
}
