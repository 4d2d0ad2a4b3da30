// Stand-in for EasyPopup (com.zyyoona7.lib): the same popup under its short member names.
package com.zyyoona7.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class a extends EasyPopup {
    public a(Context context) {
        super(context);
    }

    /** setContentView */
    public a a(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    /** setFocusAndOutsideEnable */
    public a a(boolean enable) {
        setFocusAndOutsideEnable(enable);
        return this;
    }

    /** Dims the view group given to a(ViewGroup) while shown. */
    public a b(boolean dim) {
        this.dim = dim;
        return this;
    }

    public a a(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    /** Width in px. */
    public a b(int width) {
        popup.setWidth(width);
        return this;
    }

    /** Height in px. */
    public a c(int height) {
        popup.setHeight(height);
        return this;
    }

    /** createPopup */
    public a a() {
        createPopup();
        return this;
    }

    /** getView */
    public <T extends View> T d(int id) {
        return getView(id);
    }

    /** dismiss */
    public void e() {
        dismiss();
    }

    /** showAtAnchorView */
    public void a(View anchor, int vertGravity, int horizGravity, int x, int y) {
        showAtAnchorView(anchor, vertGravity, horizGravity, x, y);
    }
}
