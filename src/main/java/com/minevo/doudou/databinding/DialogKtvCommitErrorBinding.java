/*
 * Exposes the options container of the KTV error report dialog, and routes the sure and cancel
 * taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;

import com.minevo.doudou.R;

/** Binding of dialog_ktv_commit_error: the error options (one CheckBox each) and the buttons. */
public class DialogKtvCommitErrorBinding extends PlainBinding {
    public final LinearLayout optionsLayout;

    public DialogKtvCommitErrorBinding(DataBindingComponent bindingComponent, View root) {
        // The options layout is the only view kept; the sure and cancel buttons are reached only
        // through setClickListener.
        super(bindingComponent, root, R.id.options_layout);
        optionsLayout = (LinearLayout) views[1];
    }

    public void setClickListener(View.OnClickListener clickListener) {
        click(clickListener, R.id.tv_sure, R.id.tv_cancel);
    }
}
