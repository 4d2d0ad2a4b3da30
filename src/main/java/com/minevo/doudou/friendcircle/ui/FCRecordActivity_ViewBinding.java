/*
 * Connects FCRecordActivity's views to its fields and its click handler. The constructor looks up
 * each view in source, casts it to the field's type and stores it; the five clickable views, back,
 * next, record, audition and delete, send clicks through DebouncingOnClickListener to
 * target.onClick, which tells them apart by id. Those five views are also kept here so unbind can
 * detach their listeners. The constructor has to run before the activity reads any bound field,
 * and unbind may run only once, after which every bound field on the activity is null.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.widget.CircleBarView;
import com.minevo.doudou.friendcircle.widget.WaveLineView;

public class FCRecordActivity_ViewBinding implements Unbinder {
  private FCRecordActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity holds its own reference in ivBack.
   */
  private View viewIvBack;

  private View viewStvNext;

  private View viewIbRecord;

  private View viewIbAudition;

  private View viewIbDelete;

  @UiThread
  public FCRecordActivity_ViewBinding(final FCRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // so layout ids and the activity's fields must stay in step.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // The debouncing wrapper ignores clicks that follow right after one it has just passed on, so
    // a double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stv_next, "field 'stvNext' and method 'onClick'");
    target.stvNext = Utils.castView(view, R.id.stv_next, "field 'stvNext'", TextView.class);
    viewStvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // WaveLineView and CircleBarView are cast to these custom types, so the layout must use those
    // classes for these ids.
    target.waveRecorderView = Utils.findRequiredViewAsType(source, R.id.wave_recorder_view, "field 'waveRecorderView'", WaveLineView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.circleBar = Utils.findRequiredViewAsType(source, R.id.circle_bar, "field 'circleBar'", CircleBarView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", ImageView.class);
    // Debouncing matters most here because one tap on record toggles between starting and stopping
    // a take.
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'ibRecord' and method 'onClick'");
    target.ibRecord = Utils.castView(view, R.id.ib_record, "field 'ibRecord'", ImageButton.class);
    viewIbRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_audition, "field 'ibAudition' and method 'onClick'");
    target.ibAudition = Utils.castView(view, R.id.ib_audition, "field 'ibAudition'", ImageButton.class);
    viewIbAudition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'onClick'");
    target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    viewIbDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FCRecordActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRecordTime = null;
    target.stvNext = null;
    target.waveRecorderView = null;
    target.llTime = null;
    target.circleBar = null;
    target.waveView = null;
    target.ibRecord = null;
    target.ibAudition = null;
    target.ibDelete = null;

    // Removing the listeners keeps the views from holding the activity through the anonymous
    // listener classes after unbind.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewStvNext.setOnClickListener(null);
    viewStvNext = null;
    viewIbRecord.setOnClickListener(null);
    viewIbRecord = null;
    viewIbAudition.setOnClickListener(null);
    viewIbAudition = null;
    viewIbDelete.setOnClickListener(null);
    viewIbDelete = null;
  }
}
