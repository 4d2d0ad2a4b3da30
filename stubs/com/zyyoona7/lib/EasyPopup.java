// Stand-in for EasyPopup (com.zyyoona7.lib): a PopupWindow built from a layout, shown at an anchor view, optionally dimming a view group behind it.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    /** Vertical gravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom. */
    private static final int CENTER = 0, ABOVE = 1, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal gravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right. */
    private static final int LEFT = 1, RIGHT = 2, ALIGN_RIGHT = 4;

    private final Context context;
    final PopupWindow popup = new PopupWindow();
    private View contentView;
    boolean dim;
    ViewGroup dimView;
    private final ColorDrawable dimDrawable = new ColorDrawable(Color.BLACK);

    public EasyPopup(Context context) {
        this.context = context;
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popup.setContentView(contentView);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public EasyPopup createPopup() {
        popup.setOnDismissListener(() -> {
            if (dimView != null) dimView.getOverlay().remove(dimDrawable);
        });
        return this;
    }

    public <T extends View> T getView(int id) {
        return contentView == null ? null : contentView.<T>findViewById(id);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = popup.getWidth() > 0 ? popup.getWidth() : contentView.getMeasuredWidth();
        int h = popup.getHeight() > 0 ? popup.getHeight() : contentView.getMeasuredHeight();
        switch (vertGravity) {
            case ABOVE: y -= h + anchor.getHeight(); break;
            case ALIGN_TOP: y -= anchor.getHeight(); break;
            case CENTER: y -= (anchor.getHeight() + h) / 2; break;
            case ALIGN_BOTTOM: y -= h; break;
            default: break;
        }
        switch (horizGravity) {
            case LEFT: x -= w; break;
            case RIGHT: x += anchor.getWidth(); break;
            case CENTER: x += (anchor.getWidth() - w) / 2; break;
            case ALIGN_RIGHT: x += anchor.getWidth() - w; break;
            default: break;
        }
        if (dim && dimView != null) {
            dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimDrawable.setAlpha(100);
            dimView.getOverlay().add(dimDrawable);
        }
        popup.showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }
}
