/*
 * Holds one menu action: its public fields are read by whatever builds the row, and listener runs
 * on click. The shorter constructors chain to the four-argument one, filling iconRes with 0 and
 * keepDialog with false.
 */
package com.minevo.xchat_android_library.widget;

import com.minevo.doudou.R;

/**
 * One action offered to the user: a text row in an action sheet, or a title with an icon in the
 * user card's menu grid (inflated from layoutId, which has @id/text and @id/image).
 */
public class OperationItem {
    public String title;
    public int iconRes;
    /**
     * Defaults to R.layout.item_operation. A caller may set another layout as long as it has the
     * same two ids.
     */
    public int layoutId = R.layout.item_operation;
    public boolean highlight;
    /**
     * The user card stays open after the click.
     */
    public boolean keepDialog;
    /**
     * 0 keeps the dialog's default text colour.
     */
    public int textColor;
    public OnClickListener listener;

    public OperationItem(String title, OnClickListener listener) {
        this(title, 0, listener);
    }

    public OperationItem(String title, int iconRes, OnClickListener listener) {
        this(title, iconRes, false, listener);
    }

    public OperationItem(String title, int iconRes, boolean keepDialog, OnClickListener listener) {
        this.title = title;
        this.iconRes = iconRes;
        this.keepDialog = keepDialog;
        this.listener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public interface OnClickListener {
        void onClick();
    }
}
