/*
 * A bottom-sheet dialog for two volume levels: recorded voice and background music. Each seek bar
 * starts from the value stored in `DemoCache`, and every change writes the new value back and
 * raises the static `changed` flag. The window fills the screen with a transparent background and
 * no dimming. Tapping the save image only dismisses the dialog, because each value has already
 * been saved as it changed.
 */
package com.minevo.doudou.friendcircle.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.ktv.KtvSeekBarListener;
import com.minevo.xchat_android_core.DemoCache;

public class FCVolumeDialog extends BottomSheetDialog {

    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.sb_record_voice)
    SeekBar sbRecordVoice;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.sb_bg_voice)
    SeekBar sbBgVoice;

    /**
     * Static, so it is shared by every instance and outlives the dialog. It is set to true on any
     * progress change, including ones not made by the user, and this class never resets it.
     */
    public static boolean changed;

    public FCVolumeDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fc_change_audio);
        // The dialog is both the target and the view source, so the views are looked up in its own
        // content view.
        ButterKnife.bind(this, this);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // -1 is the behavior's automatic peek height, and skipping the collapsed state is
            // turned off.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0f);

        // The stored progress is applied before the listeners are attached, so restoring it does
        // not raise `changed` or write the same value back.
        sbBgVoice.setProgress(DemoCache.readVoiceBackgroundProgress());
        sbRecordVoice.setProgress(DemoCache.readVoiceProgress());

        // The lambda is cast to `KtvSeekBarListener` so that a single method can stand in for the
        // full seek-bar listener.
        sbBgVoice.setOnSeekBarChangeListener((KtvSeekBarListener) (seekBar, progress, fromUser) -> onBgVoiceChanged(seekBar, progress, fromUser));
        sbRecordVoice.setOnSeekBarChangeListener((KtvSeekBarListener) (seekBar, progress, fromUser) -> onRecordVoiceChanged(seekBar, progress, fromUser));

    }

    private static void onBgVoiceChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DemoCache.saveVoiceBackgroundProgress(progress);
        changed = true;
    }

    private static void onRecordVoiceChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DemoCache.saveVoiceProgress(progress);
        changed = true;
    }

    /**
     * Butter Knife wires this to the save image `iv_save`.
     */
    @OnClick
    public void onClick() {
        dismiss();
    }

}
