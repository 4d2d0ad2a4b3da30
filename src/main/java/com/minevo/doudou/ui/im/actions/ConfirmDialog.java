/*
 * Builds a two-button confirm dialog from a message kept in its arguments and a listener kept in a
 * field. The listener gets the clicked view, so it tells cancel from ok by the view's id, and it
 * must dismiss the dialog itself.
 */
package com.minevo.doudou.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.doudou.R;

/** A message with cancel / ok buttons; both clicks go to the listener, which dismisses. */
public class ConfirmDialog extends DialogFragment {

    public interface OnActionListener {
        void onAction(View view, ConfirmDialog dialog);
    }

    private OnActionListener listener;

    public static ConfirmDialog newInstance(String message, OnActionListener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        // The listener is a plain field, not part of the arguments, so a dialog the system
        // recreates has none, and its buttons only dismiss.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
        View.OnClickListener click = v -> {
            if (listener != null) listener.onAction(v, this);
            else dismiss();
        };
        view.findViewById(R.id.btn_cancel).setOnClickListener(click);
        view.findViewById(R.id.btn_ok).setOnClickListener(click);
        return view;
    }
}
