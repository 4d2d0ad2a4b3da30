/*
 * Bottom-sheet dialog with two sliders that set the player's playback volume and its recording
 * volume, each from 0 to 100, showing each value as a percentage label. Both sliders start from
 * PlayerModel's current values, and every change goes straight back to PlayerModel, so there is no
 * apply step. The sheet's peek height and the window height both allow for the navigation bar when
 * it is shown.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.player.PlayerModel;

public class VoiceSeekDialog extends BottomSheetDialog implements SeekBar.OnSeekBarChangeListener {

    private TextView musicVoiceNumber;
    private TextView voiceNumber;

    private SeekBar musicVoiceSeek;
    private SeekBar voiceSeek;
    private Context context;

    public VoiceSeekDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_seek);
        setCanceledOnTouchOutside(true);

        musicVoiceSeek = findViewById(R.id.music_voice_seek);
        musicVoiceSeek.setMax(100);
        // The listener is attached after the initial progress is set, so opening the dialog does
        // not echo the current volume back to PlayerModel.
        musicVoiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        musicVoiceSeek.setOnSeekBarChangeListener(this);
        voiceSeek = findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        voiceSeek.setOnSeekBarChangeListener(this);
        musicVoiceNumber = findViewById(R.id.music_voice_number);
        voiceNumber = findViewById(R.id.voice_number);
        musicVoiceNumber.setText(PlayerModel.get().getCurrentVolume() + "%");
        voiceNumber.setText(PlayerModel.get().getCurrentRecordingVolume() + "%");

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // The peek height is the gift dialog dimension plus the navigation bar height when
            // that bar is shown.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_gift_height) + (DensityUtil.isNavigationBarShown(context) ? DensityUtil.getNavigationBarHeight(context) : 0));
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 means MATCH_PARENT, so the sheet fills the full width.
        attributes.width = -1;
        // The screen height minus a shown navigation bar, so the sheet does not sit under that
        // bar.
        attributes.height = context.getResources().getDisplayMetrics().heightPixels - (DensityUtil.isNavigationBarShown(context) ? DensityUtil.getNavigationBarHeight(context) : 0);
        getWindow().setAttributes(attributes);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Any slider other than the music one is taken as the recording slider, and changes apply
        // whether or not they come from the user.
        if (seekBar == musicVoiceSeek) {
            PlayerModel.get().seekVolume(i);
            musicVoiceNumber.setText(i + "%");
        } else {
            PlayerModel.get().seekRecordingVolume(i);
            voiceNumber.setText(i + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
