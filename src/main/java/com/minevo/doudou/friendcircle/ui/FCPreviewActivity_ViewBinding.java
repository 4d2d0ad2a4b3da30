/*
 * Wires FCPreviewActivity's ten view fields to the views under the given root by id, and sends
 * clicks on six views, the ids listed in the activity's @OnClick, to its onClick(View). Two of
 * those clickable views also fill a field. The other four (back, reset cover, select music and
 * change audio) have no field and are referenced only here. unbind clears every field it set and
 * removes all six listeners, and may be called only once.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.friendcircle.widget.FCWaveView;

public class FCPreviewActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; unbind nulls it first, so a second call fails at the check.
     */
    private FCPreviewActivity target;

    /**
     * One reference per clickable view; for the four views with no field on the activity, this is
     * the only handle unbind has.
     */
    private View viewNext;
    private View viewCover;
    private View viewBack;
    private View viewResetCover;
    private View viewSelectMusic;
    private View viewChangeAudio;

    /**
     * Lookups throw if an id is missing from source, and casts throw on a class mismatch; the
     * quoted text appears only in that error message.
     */
    @UiThread
    public FCPreviewActivity_ViewBinding(final FCPreviewActivity target, View source) {
        this.target = target;

        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
        target.stvNext = butterknife.internal.Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
        viewNext = view;
        // A debounced click passes through only when no other debounced click has fired since the
        // last main-thread message, so a quick double tap on next opens the publish screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivBlurBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
        target.ivPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.waveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", FCWaveView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
        target.ivCover = butterknife.internal.Utils.castView(view, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        viewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRecordTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.tvTotalTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.llTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // Looked up untyped and never cast, since the activity declares no field for it; this view
        // only needs a listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_reset_cover, "method 'onClick'");
        viewResetCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_select_music, "method 'onClick'");
        viewSelectMusic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_change_audio, "method 'onClick'");
        viewChangeAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FCPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.stvNext = null;
        target.ivBlurBg = null;
        target.ivPlay = null;
        target.waveView = null;
        target.ivCover = null;
        target.tvRecordTime = null;
        target.tvTotalTime = null;
        target.llTime = null;
        target.progressBar = null;

        // Listeners are removed because each one captures the activity, and a view that outlived
        // the binding would otherwise still call onClick on it.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewResetCover.setOnClickListener(null);
        viewResetCover = null;
        viewSelectMusic.setOnClickListener(null);
        viewSelectMusic = null;
        viewChangeAudio.setOnClickListener(null);
        viewChangeAudio = null;
    }
}
