/*
 * Thin IOSSwitchView subclass that exposes setSwitchState with its third argument fixed to false.
 */
package com.minevo.doudou.team.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.minevo.xchat_android_library.widget.IOSSwitchView;

/** The switch of the team forms; the screen flips it itself, so setOn tells no listener. */
public class TeamSwitchView extends IOSSwitchView {

    public TeamSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animate chooses whether the change is animated.
     */
    public void setOn(boolean on, boolean animate) {
        setSwitchState(on, animate, false);
    }
}
