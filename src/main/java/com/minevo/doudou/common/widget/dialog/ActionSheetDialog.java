/*
 * Builds a bottom sheet in code from a list of items. Rows are stacked from the top as the
 * optional title, one row per item, then the cancel row. An item row dismisses the dialog before
 * calling the item's listener, and the cancel row cancels it, so both always close the sheet. The
 * window is pinned to the bottom edge at full width.
 */
package com.minevo.doudou.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.xchat_android_library.utils.ScreenUtils;
import com.minevo.xchat_android_library.widget.OperationItem;

import java.util.List;

/**
 * A sheet at the bottom of the screen: an optional title, one row per item and a cancel row. A
 * tap on an item closes the sheet and runs the item's listener.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context, String title, List<OperationItem> items, String cancelLabel, boolean cancelable) {
        super(context);
        // Must come before setContentView, as Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable false, back and outside taps leave the sheet open, but the cancel row
        // still closes it through cancel().
        setCancelable(cancelable);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) sheet.addView(row(title, Color.parseColor("#999999")));
        for (OperationItem item : items) {
            // A textColor of 0 means no colour was given, so the default colour is used.
            TextView row = row(item.title, item.textColor != 0 ? item.textColor : Color.parseColor("#333333"));
            row.setOnClickListener(v -> {
                // Dismissing first means a listener that opens another dialog does so after this
                // sheet is gone.
                dismiss();
                if (item.listener != null) item.listener.onClick();
            });
            sheet.addView(row);
        }
        TextView cancel = row(TextUtils.isEmpty(cancelLabel) ? "取消" : cancelLabel, Color.parseColor("#999999"));
        cancel.setOnClickListener(v -> cancel());
        sheet.addView(cancel);
        setContentView(sheet);
        Window window = getWindow();
        // getWindow may return null, and then the sheet keeps the dialog's default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setText(text);
        row.setMinHeight(ScreenUtils.dip2px(getContext(), 50));
        return row;
    }
}
