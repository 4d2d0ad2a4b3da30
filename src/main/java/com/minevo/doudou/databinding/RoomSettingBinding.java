/*
 * Maps the room setting switches and the leave mode row through PlainBinding. Each switch is typed
 * as CompoundButton, so any checkable widget the layout uses fits. No listeners are wired here;
 * callers attach them to the fields.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.CompoundButton;

import com.minevo.doudou.R;

/** Binding of activity_room_setting: the audio quality, gift effect and leave mode switches. */
public class RoomSettingBinding extends PlainBinding {
    public final CompoundButton audioQualitySwitch;
    public final CompoundButton animationEffectSwitch;
    public final View leaveModeLayout;
    public final CompoundButton leaveModeSwitch;

    public RoomSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.audio_quality_switch, R.id.animation_effect_switch,
                R.id.leave_mode_layout, R.id.leave_mode_switch);
        audioQualitySwitch = (CompoundButton) views[1];
        animationEffectSwitch = (CompoundButton) views[2];
        // Casting to View always succeeds for a mapped view.
        leaveModeLayout = (View) views[3];
        leaveModeSwitch = (CompoundButton) views[4];
    }
}
