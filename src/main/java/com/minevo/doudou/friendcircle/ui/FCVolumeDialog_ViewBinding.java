/*
 * Binds the `FCVolumeDialog` fields to views in its content. The two text views and the two seek
 * bars are simple field lookups. The save image is both stored in a field and given a debounced
 * click listener that calls the dialog's `onClick`. Every lookup is required, so a missing id
 * throws while binding. `unbind` reverses this: it nulls the dialog's fields and removes the
 * listener, and a second call throws.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCVolumeDialog_ViewBinding implements Unbinder {
    private FCVolumeDialog target;

    private View saveView;

    @UiThread
    public FCVolumeDialog_ViewBinding(final FCVolumeDialog target, View source) {
        this.target = target;

        View view;
        // Found once as a plain view so the same object can be both cast for the field and given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
        target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
        // Kept so `unbind` can remove the listener after the dialog's field has been nulled.
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'tvOriginal'", TextView.class);
        target.sbRecordVoice = Utils.findRequiredViewAsType(source, R.id.sb_record_voice, "field 'sbRecordVoice'", SeekBar.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
        target.sbBgVoice = Utils.findRequiredViewAsType(source, R.id.sb_bg_voice, "field 'sbBgVoice'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FCVolumeDialog target = this.target;
        // Guards against unbinding twice, because `this.target` is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSave = null;
        target.tvOriginal = null;
        target.sbRecordVoice = null;
        target.tvMusic = null;
        target.sbBgVoice = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
