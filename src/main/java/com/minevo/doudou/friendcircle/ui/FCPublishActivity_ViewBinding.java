/*
 * Connects FCPublishActivity's views to its fields and its click handler. The constructor looks up
 * each view in source, casts it to the field's type and stores it, and four views route their
 * clicks through DebouncingOnClickListener to target.onClick. The clickable views are also kept
 * here so unbind can detach their listeners. The constructor has to run before the activity
 * touches a bound field, and unbind may run only once.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.minevo.doudou.R;

public class FCPublishActivity_ViewBinding implements Unbinder {
  private FCPublishActivity target;

  private View viewIvBack;

  private View viewIvPlayOrPause;

  private View viewFlPublish;

  /**
   * tv_at has no field on the activity, so this is the only reference to it, kept so unbind can
   * remove its listener.
   */
  private View viewTvAt;

  @UiThread
  public FCPublishActivity_ViewBinding(final FCPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // so the layout and the activity's fields must stay in step.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // The debouncing wrapper ignores clicks that follow right after one it has just passed on, so
    // a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stvAction = Utils.findRequiredViewAsType(source, R.id.stv_action, "field 'stvAction'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause' and method 'onClick'");
    target.ivPlayOrPause = Utils.castView(view, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    viewIvPlayOrPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_publish, "field 'flPublish' and method 'onClick'");
    target.flPublish = Utils.castView(view, R.id.fl_publish, "field 'flPublish'", FrameLayout.class);
    viewFlPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up only for its click; onClick tells it apart by its id.
    view = Utils.findRequiredView(source, R.id.tv_at, "method 'onClick'");
    viewTvAt = view;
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
    FCPublishActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.stvAction = null;
    target.ivCover = null;
    target.ivPlayOrPause = null;
    target.editContent = null;
    target.flPublish = null;

    // Removing the listeners keeps the views from holding the activity through the anonymous
    // listener classes.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPlayOrPause.setOnClickListener(null);
    viewIvPlayOrPause = null;
    viewFlPublish.setOnClickListener(null);
    viewFlPublish = null;
    viewTvAt.setOnClickListener(null);
    viewTvAt = null;
  }
}
