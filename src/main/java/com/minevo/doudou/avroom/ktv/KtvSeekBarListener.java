/*
 * Seek bar listener with no-op start/stop callbacks, leaving only onProgressChanged.
 */
package com.minevo.doudou.avroom.ktv;

import android.widget.SeekBar;

public interface KtvSeekBarListener extends SeekBar.OnSeekBarChangeListener{
    @Override
    default void onStartTrackingTouch(SeekBar seekBar){}
    @Override
    default void onStopTrackingTouch(SeekBar seekBar){}
}
