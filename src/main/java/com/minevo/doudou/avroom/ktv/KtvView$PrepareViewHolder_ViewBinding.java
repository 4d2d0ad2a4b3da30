/*
 * Binds the prepare-countdown panel's views (close button, singer avatar, singer line,
 * countdown/song line, tips) onto a KtvView.PrepareViewHolder, and releases them in unbind. The
 * lookups run in declaration order, and each one fails if its id or type does not match the
 * layout.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class KtvView$PrepareViewHolder_ViewBinding implements Unbinder {
  private KtvView.PrepareViewHolder target;

  @UiThread
  public KtvView$PrepareViewHolder_ViewBinding(KtvView.PrepareViewHolder target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNoUser = Utils.findRequiredViewAsType(source, R.id.tv_no_user, "field 'tvNoUser'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    // Here tv_tips must be a SuperTextView. The same id is read as a plain TextView in the no-song
    // and choose-song bindings, so each layout has to declare the type its binding expects.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtvView.PrepareViewHolder target = this.target;
    // Guards against a double unbind: target is nulled on the first call, so a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.ivAvatar = null;
    target.tvNoUser = null;
    target.tvSongName = null;
    target.tvTips = null;
  }
}
