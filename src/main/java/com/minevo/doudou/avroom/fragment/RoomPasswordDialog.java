/*
 * Builds a non-cancelable password prompt whose settings all live in the arguments bundle. The
 * positive button gets no handler in onCreateDialog and is wired in onStart, where it compares the
 * input with the stored password and either clears the field or dismisses and calls onConfirm; the
 * negative button calls onCancel.
 */
package com.minevo.doudou.avroom.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 进有密码的房间时输入密码；密码对了才回调 onConfirm，取消回调 onCancel。
 */
public class RoomPasswordDialog extends DialogFragment {
    private PasswordListener passwordListener;
    private EditText input;

    public interface PasswordListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * @param showKeyboard 打开时是否直接弹出键盘
     */
    public static RoomPasswordDialog newInstance(String title, String ok, String cancel, String password, boolean showKeyboard) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        args.putString("password", password);
        args.putBoolean("showKeyboard", showKeyboard);
        RoomPasswordDialog dialog = new RoomPasswordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With cancel off, back and outside taps cannot close the dialog, so it ends only through
        // onConfirm or onCancel.
        setCancelable(false);
        input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The title doubles as the input hint.
        input.setHint(args.getString("title"));
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(args.getString("title"))
                .setView(input)
                .setPositiveButton(args.getString("ok"), null)
                .setNegativeButton(args.getString("cancel"), (d, w) -> {
                    if (passwordListener != null) passwordListener.onCancel();
                })
                .create();
        if (args.getBoolean("showKeyboard") && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and getButton only returns the button after that, so the
        // listener is set afterwards.
        super.onStart();
        // 密码不对时对话框不关
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The match is exact; if no password was stored, the input never matches and onConfirm
            // is never reached.
            if (!input.getText().toString().equals(getArguments().getString("password"))) {
                Toast.makeText(getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                input.setText("");
                return;
            }
            // Dismissing before the callback means onConfirm runs with the dialog already closing.
            dismiss();
            if (passwordListener != null) passwordListener.onConfirm();
        });
    }
}
