/*
 * Keeps a single Dialog in the dialog field, and before showing a new one dismisses the old one
 * through dismissDialog, so a screen never stacks two of these dialogs. Every message dialog ends
 * in the private show method, which builds an AlertDialog from a title, a message, button labels
 * and two cancel flags, and reports the answer to a DialogCallback. ok and okCancel only fill in
 * default labels. Progress dialogs and the action sheet use the same slot, and the many public
 * names differ only in the defaults they pass.
 */
package com.minevo.doudou.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_library.utils.ScreenUtils;
import com.minevo.xchat_android_library.widget.OperationItem;

import java.util.List;

/**
 * The screens' dialog manager (BaseActivity.getDialogManager()): one dialog at a time, either a
 * progress dialog, a message with OK (and cancel), or an action sheet. The several show*
 * names are the ones the screens call; they end in the same few dialogs.
 */
public class CommonDialog {
    private final Context context;
    /**
     * The dialog this manager owns now, or null; every show call replaces it and dismissDialog
     * clears it.
     */
    private Dialog dialog;

    /**
     * What the user answered; a cancel button, back or a tap outside all count as cancel.
     */
    public interface DialogCallback {
        /**
         * The only abstract method, so a caller can pass a lambda for OK alone and skip cancel.
         */
        void onOk();

        default void onCancel() {
        }
    }

    public CommonDialog(Context context) {
        this.context = context;
    }

    public void dismissDialog() {
        // Only a showing dialog is dismissed, but the reference is always dropped, so a dialog the
        // user already closed is simply forgotten.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public void dismiss() {
        dismissDialog();
    }

    // ---- progress ----

    public void showProgressDialog(Context context) {
        showProgressDialog(context, "请稍后...");
    }

    public void showProgressDialog(Context context, String message) {
        // Not cancelable and with no dismiss listener, the dialog stays until dismissDialog or
        // another show call replaces it.
        showCancelableProgressDialog(context, message, false, false, null);
    }

    public void showLoading(Context context, String message, boolean cancelable) {
        showCancelableProgressDialog(context, message, cancelable, false, null);
    }

    public void showCancelableProgressDialog(Context context, String message, boolean cancelable,
                                             boolean canceledOnTouchOutside, DialogInterface.OnDismissListener listener) {
        dismissDialog();
        // Built on the context passed to this method, not on the one given to the constructor as
        // the message dialogs are.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A null listener means nothing is called when the dialog goes away.
        progress.setOnDismissListener(listener);
        dialog = progress;
        progress.show();
    }

    // ---- OK / cancel ----

    private void show(CharSequence title, CharSequence message, String ok, String cancel, boolean cancelable,
                      boolean canceledOnTouchOutside, DialogCallback callback) {
        dismissDialog();
        // AlertDialog buttons dismiss the dialog themselves after their listener runs, so OK and
        // cancel need no dismiss here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(ok, (d, which) -> {
                    if (callback != null) callback.onOk();
                })
                .setOnCancelListener(d -> {
                    // Back and outside taps cancel the dialog and land here; with cancelable false
                    // neither one can happen.
                    if (callback != null) callback.onCancel();
                });
        // A null cancel label gives a dialog with one button.
        if (cancel != null) {
            builder.setNegativeButton(cancel, (d, which) -> {
                // A button click dismisses rather than cancels, so onCancel runs once, from here,
                // and not again from the cancel listener.
                if (callback != null) callback.onCancel();
            });
        }
        dialog = builder.create();
        // Set on the built dialog, since the builder has no such option.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private void okCancel(CharSequence title, CharSequence message, String ok, String cancel, boolean cancelable, DialogCallback callback) {
        // The outside tap follows cancelable, so a dialog that ignores back also ignores taps
        // outside.
        show(title, message, ok, cancel, cancelable, cancelable, callback);
    }

    private void ok(CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        // With OK alone, cancel can only come from back or an outside tap, and only if cancelable
        // allows it.
        show(title, message, "确定", null, cancelable, cancelable, callback);
    }

    public void showOkCancelDialog(String message, boolean cancelable, DialogCallback callback) {
        okCancel(null, message, "确定", "取消", cancelable, callback);
    }

    public void showOkCancelDialog(String message, DialogCallback callback) {
        showOkCancelDialog(message, true, callback);
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, DialogCallback callback) {
        okCancel(null, message, okLabel, "取消", true, callback);
    }

    public void showOkCancelDialog(String message, String okLabel, String cancelLabel, DialogCallback callback) {
        showOkCancelDialog(message, okLabel, cancelLabel, true, callback);
    }

    public void showOkCancelDialog(String message, String okLabel, String cancelLabel, boolean cancelable, DialogCallback callback) {
        okCancel(null, message, okLabel, cancelLabel, cancelable, callback);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okLabel, String cancelLabel, DialogCallback callback) {
        okCancel(title, message, okLabel, cancelLabel, true, callback);
    }

    /**
     * The parts are shown one after another, the middle one (a name) in bold.
     */
    public void showOkCancelDialog(String[] parts, DialogCallback callback) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Parts {"a", "bc", "d"} give "abcd" with "bc" bold: for i = 1, start is 1 and the span
        // ends at 3. Null parts add nothing, and with fewer than two parts nothing is bold.
        for (int i = 0; i < parts.length; i++) {
            int start = text.length();
            text.append(parts[i] == null ? "" : parts[i]);
            if (i == 1) text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        okCancel(null, text, "确定", "取消", true, callback);
    }

    public void showSegmentedOkCancelDialog(String[] parts, DialogCallback callback) {
        showOkCancelDialog(parts, callback);
    }

    public void showConfirm(String message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showConfirm(String title, CharSequence message, String okLabel, String cancelLabel, DialogCallback callback) {
        showOkCancelDialog(title, message, okLabel, cancelLabel, callback);
    }

    public void showConfirmDialog(String message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showConfirmDialog(String message, String okLabel, DialogCallback callback) {
        showOkCancelDialog(message, okLabel, callback);
    }

    public void showCallbackDialog(String message, boolean cancelable, DialogCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showOkDialog(String message, DialogCallback callback) {
        ok(null, message, true, callback);
    }

    public void showOkDialog(String message, boolean cancelable, DialogCallback callback) {
        ok(null, message, cancelable, callback);
    }

    public void showOkDialog(String title, String message, boolean cancelable, DialogCallback callback) {
        ok(title, message, cancelable, callback);
    }

    /**
     * A message with one button labelled okLabel.
     */
    public void showOkDialog(CharSequence message, String okLabel, DialogCallback callback) {
        // Unlike ok, it takes the label of the single button, and back or an outside tap may
        // always cancel it.
        show(null, message, okLabel, null, true, true, callback);
    }

    public void showOkDialog(String message, String title, boolean showTitle, boolean cancelable,
                             boolean canceledOnTouchOutside, boolean showCancel, DialogCallback callback) {
        // showTitle false drops the title even when one is given; showCancel adds a cancel button
        // with the default label.
        show(showTitle ? title : null, message, "确定", showCancel ? "取消" : null, cancelable, canceledOnTouchOutside, callback);
    }

    /**
     * A message with one button labelled okLabel (the bind-phone prompt of the public hall).
     */
    public void setOkButton(CharSequence message, String okLabel, DialogCallback callback) {
        showOkDialog(message, okLabel, callback);
    }

    public void showMessage(String message) {
        // No callback, so the answer is not reported.
        ok(null, message, true, null);
    }

    public void showMessage(String message, boolean cancelable, DialogCallback callback) {
        ok(null, message, cancelable, callback);
    }

    public void showMessageDialog(String message) {
        showMessage(message);
    }

    public void showTip(String message) {
        showMessage(message);
    }

    public void showTipDialog(String message) {
        showMessage(message);
    }

    public void showTipsDialog(String title, String message, boolean cancelable, DialogCallback callback) {
        ok(title, message, cancelable, callback);
    }

    /**
     * "Not enough gold": OK opens the charge screen.
     */
    public void showBalanceNotEnoughDialog() {
        // Only OK does anything: it starts the activity named by the component string, on the
        // manager's context. Cancel just closes the dialog.
        showOkCancelDialog("余额不足，是否充值？", true, () -> context.startActivity(new Intent()
                .setComponent(new ComponentName(context, "com.minevo.doudou.ui.pay.activity.ChargeActivity"))));
    }

    public void showNotEnoughBalance() {
        showBalanceNotEnoughDialog();
    }

    public void showRechargeDialog() {
        showBalanceNotEnoughDialog();
    }

    /**
     * Asks to confirm an action on a user, showing the user's avatar and nick under the title.
     */
    public void showUserConfirmDialog(String avatar, String nick, String title, DialogCallback callback) {
        LinearLayout user = new LinearLayout(context);
        user.setOrientation(LinearLayout.VERTICAL);
        user.setGravity(Gravity.CENTER_HORIZONTAL);
        // The avatar is 60 dp square, and the top padding is a quarter of that size.
        int size = ScreenUtils.dip2px(context, 60);
        user.setPadding(0, size / 4, 0, 0);
        CircleImageView avatarView = new CircleImageView(context);
        user.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        // Glide fills the avatar view when the image arrives, which may be after the dialog is
        // already showing.
        Glide.with(context).load(avatar).into(avatarView);
        TextView nickView = new TextView(context);
        nickView.setText(nick);
        user.addView(nickView);
        // The old dialog goes only now, after the content is built and just before the new one is
        // shown.
        dismissDialog();
        // callback is called here without a null check, so it must not be null. Builder.show
        // creates the dialog and shows it in one step.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(user)
                .setPositiveButton("确定", (d, which) -> callback.onOk())
                .setNegativeButton("取消", (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    // ---- action sheet ----

    public void showCommonPopupDialog(List<OperationItem> items, String cancelLabel) {
        showCommonPopupDialog(items, cancelLabel, true);
    }

    public void showCommonPopupDialog(List<OperationItem> items, String cancelLabel, boolean cancelable) {
        // The title is null, so the sheet's first row is the first item.
        dismissDialog();
        ActionSheetDialog sheet = new ActionSheetDialog(context, null, items, cancelLabel, cancelable);
        dialog = sheet;
        sheet.show();
    }

    public void showActions(List<OperationItem> items, String cancelLabel) {
        showCommonPopupDialog(items, cancelLabel);
    }

    public void showOptionsDialog(List<OperationItem> items, String cancelLabel, boolean cancelable) {
        showCommonPopupDialog(items, cancelLabel, cancelable);
    }
}
