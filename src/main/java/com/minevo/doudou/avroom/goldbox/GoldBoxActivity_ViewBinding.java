/*
 * Connects GoldBoxActivity's view fields to views found under a source view, and sends clicks on
 * nine of those views to the activity's onViewClicked. The constructor looks up each id with
 * Utils.findRequiredView or findRequiredViewAsType. These throw if the view is missing or has the
 * wrong type, so every id must exist in the layout. Each clickable view is also kept in a private
 * field so unbind can detach its listener. unbind nulls every activity field and listener, and it
 * may run only once.
 */
package com.minevo.doudou.avroom.goldbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class GoldBoxActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private GoldBoxActivity target;

  /**
   * The clickable views are held here because unbind nulls the activity's fields before it removes
   * the listeners.
   */
  private View recordView;

  private View helpView;

  private View jackpotView;

  private View rankView;

  private View closeView;

  private View boxView;

  private View rechargeView;

  private View openView;

  private View viewPagerCloseView;

  /**
   * Runs on the UI thread; each view touched here must be looked up from source.
   */
  @UiThread
  public GoldBoxActivity_ViewBinding(GoldBoxActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the exception message if
    // the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.stv_record, "field 'stvRecord' and method 'onViewClicked'");
    target.stvRecord = Utils.castView(view, R.id.stv_record, "field 'stvRecord'", SuperTextView.class);
    recordView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // released on the next main-loop pass. That flag is shared by every such listener, so two
    // near-simultaneous taps on different buttons produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through, so one activity method can serve all nine buttons.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_help, "field 'stvHelp' and method 'onViewClicked'");
    target.stvHelp = Utils.castView(view, R.id.stv_help, "field 'stvHelp'", SuperTextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_jackpot, "field 'stvJackpot' and method 'onViewClicked'");
    target.stvJackpot = Utils.castView(view, R.id.stv_jackpot, "field 'stvJackpot'", SuperTextView.class);
    jackpotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_rank, "field 'stvRank' and method 'onViewClicked'");
    target.stvRank = Utils.castView(view, R.id.stv_rank, "field 'stvRank'", SuperTextView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // llTop gets a field but no listener, so no reference to it is kept for unbind.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_box, "field 'ivBox' and method 'onViewClicked'");
    target.ivBox = Utils.castView(view, R.id.iv_box, "field 'ivBox'", ImageView.class);
    boxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The view at random_layout must be a PrizeCover, or the cast fails.
    target.randomLayout = Utils.findRequiredViewAsType(source, R.id.random_layout, "field 'randomLayout'", PrizeCover.class);
    target.rbOpenOnce = Utils.findRequiredViewAsType(source, R.id.rb_open_once, "field 'rbOpenOnce'", RadioButton.class);
    target.rbOpenTen = Utils.findRequiredViewAsType(source, R.id.rb_open_ten, "field 'rbOpenTen'", RadioButton.class);
    target.rbOpenHundred = Utils.findRequiredViewAsType(source, R.id.rb_open_hundred, "field 'rbOpenHundred'", RadioButton.class);
    target.rbAutoOpen = Utils.findRequiredViewAsType(source, R.id.rb_auto_open, "field 'rbAutoOpen'", RadioButton.class);
    // The radio group and each of its four buttons get separate fields.
    target.rgCount = Utils.findRequiredViewAsType(source, R.id.rg_count, "field 'rgCount'", RadioGroup.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stv_recharge, "field 'stvRecharge' and method 'onViewClicked'");
    // Unlike the other stv fields, which are cast to SuperTextView, this one is cast to TextView.
    target.stvRecharge = Utils.castView(view, R.id.stv_recharge, "field 'stvRecharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cbNotShow = Utils.findRequiredViewAsType(source, R.id.cb_not_show, "field 'cbNotShow'", CheckBox.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The pager's close button follows the same find, cast, store and listen pattern as the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.ib_view_pager_close, "field 'ibViewPagerClose' and method 'onViewClicked'");
    target.ibViewPagerClose = Utils.castView(view, R.id.ib_view_pager_close, "field 'ibViewPagerClose'", ImageButton.class);
    viewPagerCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.tvKeyNum = Utils.findRequiredViewAsType(source, R.id.tv_key_num, "field 'tvKeyNum'", TextView.class);
    // The id layout_text_hint is bound to the field llKeyHint; the id and field names differ.
    target.llKeyHint = Utils.findRequiredViewAsType(source, R.id.layout_text_hint, "field 'llKeyHint'", LinearLayout.class);
    target.tvKeyHint = Utils.findRequiredViewAsType(source, R.id.tv_key_hint, "field 'tvKeyHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    GoldBoxActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.stvRecord = null;
    target.stvHelp = null;
    target.stvJackpot = null;
    target.stvRank = null;
    target.llTop = null;
    target.ibClose = null;
    target.ivBox = null;
    target.randomLayout = null;
    target.rbOpenOnce = null;
    target.rbOpenTen = null;
    target.rbOpenHundred = null;
    target.rbAutoOpen = null;
    target.rgCount = null;
    target.tvCoin = null;
    target.tvCoinCount = null;
    target.stvRecharge = null;
    target.tvOpen = null;
    target.cbNotShow = null;
    target.viewPager = null;
    target.ibViewPagerClose = null;
    target.rootView = null;
    target.tvKeyNum = null;
    target.llKeyHint = null;
    target.tvKeyHint = null;

    // Removing each listener drops the anonymous listener that refers back to target. Nulling the
    // stored view afterwards releases that view too.
    recordView.setOnClickListener(null);
    recordView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    jackpotView.setOnClickListener(null);
    jackpotView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    boxView.setOnClickListener(null);
    boxView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    openView.setOnClickListener(null);
    openView = null;
    viewPagerCloseView.setOnClickListener(null);
    viewPagerCloseView = null;
  }
}
