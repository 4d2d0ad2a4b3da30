/*
 * Connects FCCommentActivity to its layout. It finds the nine views the activity uses and stores
 * them in its fields. It also sends taps on five views to the activity's onClick: the barrage
 * icon, the message bar, the dim layer, the close button and view_click. The last two have no
 * field and are kept here only so their listeners can be removed. unbind can run only once. It
 * clears every field on the activity, then removes each listener and drops the view references.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCCommentActivity_ViewBinding implements Unbinder {
  private FCCommentActivity target;

  /**
   * Each stored view below exists only so unbind can remove the listener it was given.
   */
  private View danmakuView;

  private View layoutMessageView;

  private View viewDimView;

  private View closeView;

  private View viewClickView;

  @UiThread
  public FCCommentActivity_ViewBinding(final FCCommentActivity target, View source) {
    this.target = target;

    View view;
    target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_danmuku, "field 'ivDanmuku' and method 'onClick'");
    target.ivDanmuku = Utils.castView(view, R.id.iv_danmuku, "field 'ivDanmuku'", ImageView.class);
    danmakuView = view;
    // ButterKnife's debouncing listener ignores a quick repeat tap, so one rapid double tap flips
    // the barrage setting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    // The message bar is wired to onClick too, but its switch has no case for this id. A tap on
    // the bar is still taken by its listener and is not passed to the views behind it.
    view = Utils.findRequiredView(source, R.id.layout_message, "field 'layoutMessage' and method 'onClick'");
    target.layoutMessage = Utils.castView(view, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
    layoutMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_dim, "field 'viewDim' and method 'onClick'");
    target.viewDim = view;
    viewDimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.buttonSendMessage = Utils.findRequiredViewAsType(source, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
    // The close button and view_click have no activity field. They are found only to attach the
    // listener, and both lead to the case that finishes the activity.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click, "method 'onClick'");
    viewClickView = view;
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
    FCCommentActivity target = this.target;
    // The first call sets target to null, so a second call throws rather than clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is cleared so the activity holds no views after unbinding.
    target.tvRecommendCount = null;
    target.ivDanmuku = null;
    target.recyclerView = null;
    target.rootView = null;
    target.editTextMessage = null;
    target.layoutMessage = null;
    target.viewDim = null;
    target.viewLine = null;
    target.buttonSendMessage = null;

    // Listeners are removed after the fields are cleared; this drops the anonymous classes'
    // references to the activity.
    danmakuView.setOnClickListener(null);
    danmakuView = null;
    layoutMessageView.setOnClickListener(null);
    layoutMessageView = null;
    viewDimView.setOnClickListener(null);
    viewDimView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    viewClickView.setOnClickListener(null);
    viewClickView = null;
  }
}
