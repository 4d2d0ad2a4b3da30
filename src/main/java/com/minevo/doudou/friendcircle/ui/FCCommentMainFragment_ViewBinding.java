/*
 * Resolves the four comment-screen views from the inflated layout into the fragment's fields,
 * after the parent binding has handled its own views. unbind clears them again, then hands off to
 * the parent.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCCommentMainFragment_ViewBinding extends FCMainFragment_ViewBinding {
  private FCCommentMainFragment target;

  @UiThread
  public FCCommentMainFragment_ViewBinding(FCCommentMainFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails at once if an id is missing from the layout; the quoted text names
    // the field in that error.
    target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", LinearLayout.class);
    target.viewDim = Utils.findRequiredView(source, R.id.view_dim, "field 'viewDim'");
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.buttonSendMessage = Utils.findRequiredViewAsType(source, R.id.buttonSendMessage, "field 'buttonSendMessage'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FCCommentMainFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMessage = null;
    target.viewDim = null;
    target.viewLine = null;
    target.buttonSendMessage = null;

    // Own fields are cleared before the parent unbinds its share.
    super.unbind();
  }
}
