/*
 * Base dialog for the gift notices that adds dismissSafely, which calls dismiss and swallows any
 * exception it throws.
 */
package com.minevo.doudou.ui.widget.gift;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public class BaseGiftDialog extends AppCompatDialog {

    public BaseGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
