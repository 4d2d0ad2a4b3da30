/*
 * Binds the choose-song panel's tip text and choose-song button onto a
 * KtvView.ChooseSongViewHolder, and clears them again in unbind. ButterKnife.bind in the holder's
 * constructor creates it.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class KtvView$ChooseSongViewHolder_ViewBinding implements Unbinder {
  private KtvView.ChooseSongViewHolder target;

  @UiThread
  public KtvView$ChooseSongViewHolder_ViewBinding(KtvView.ChooseSongViewHolder target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvChooseSong = Utils.findRequiredViewAsType(source, R.id.tv_choose_song, "field 'tvChooseSong'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtvView.ChooseSongViewHolder target = this.target;
    // The first unbind clears target, so any later call fails here instead of nulling fields on a
    // holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvChooseSong = null;
  }
}
