/*
 * Wires a comment bar found in a root view. Focusing the text box, or a call to onKeyboardShown,
 * marks the bar expanded and tells the KeyboardHeightListener. dismiss clears focus, can hide the
 * keyboard and reports the close. The expanded flag guards both changes, so each open or close is
 * reported only once. The send button trims the text and passes it to the OnCommentSendListener,
 * and the AitTextChangeListener callbacks insert @-mention text into the same box or remove it.
 */
package com.minevo.doudou.friendcircle.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;

/**
 * The comment bar at the bottom of a page (layout_message with editTextMessage and
 * buttonSendMessage). It is open while the user types; sending hands the text to the listener.
 */
public class CommentInputPanel implements AitTextChangeListener {

    public interface OnCommentSendListener extends MessageSendListener {
    }

    /**
     * Told the keyboard's height (by CommentMenu) and when the bar opens or closes.
     */
    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height, int orientation);

        /**
         * The default forwards to onInputVisibilityChanged, so a listener may override either one;
         * a listener that overrides onPanelToggled alone skips that forward.
         */
        default void onPanelToggled(boolean visible) {
            onInputVisibilityChanged(visible);
        }

        default void onInputVisibilityChanged(boolean visible) {
        }
    }

    private final EditText editText;
    /**
     * The hint is read once in the constructor so that reset(true) can bring it back.
     */
    private final CharSequence hint;
    private KeyboardHeightListener keyboardHeightListener;
    private OnCommentSendListener sendListener;
    /**
     * True between open() and dismiss(); it keeps repeated focus or keyboard events from notifying
     * the listener more than once.
     */
    private boolean expanded;

    public CommentInputPanel(View root) {
        // The layout is made visible here, so building the panel is enough to show the bar.
        root.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
        editText = root.findViewById(R.id.editTextMessage);
        hint = editText.getHint();
        // Only gaining focus opens the bar; losing focus does nothing here, and closing goes
        // through dismiss.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) open();
        });
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> send());
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        keyboardHeightListener = listener;
    }

    public void setOnCommentSendListener(OnCommentSendListener listener) {
        sendListener = listener;
    }

    /** Watches what is typed (the helper's @-mentions). */
    public void setPickerContent(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setInputSource(TextWatcher watcher) {
        setPickerContent(watcher);
    }

    private void send() {
        String content = editText.getText().toString().trim();
        // A blank or whitespace-only entry shows a toast and never reaches the listener; send
        // itself leaves the text in place, and reset empties it.
        if (content.isEmpty()) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        // With no send listener set, the trimmed text is dropped without notice.
        if (sendListener != null) sendListener.sendComment(content);
    }

    private void open() {
        if (expanded) return;
        expanded = true;
        if (keyboardHeightListener != null) keyboardHeightListener.onPanelToggled(true);
    }

    /** The keyboard came up: the bar is the one open. */
    public void onKeyboardShown() {
        open();
    }

    public void hideSubPanel() {
        open();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isShowing() {
        return expanded;
    }

    /** Closes the bar; hideKeyboard also puts the keyboard away. */
    public void dismiss(boolean hideKeyboard) {
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Focus is cleared even when the bar is already closed, so a later tap on the box gains
        // focus again and reopens the bar.
        editText.clearFocus();
        if (!expanded) return;
        expanded = false;
        if (keyboardHeightListener != null) keyboardHeightListener.onPanelToggled(false);
    }

    public void collapse() {
        dismiss(true);
    }

    public void hide() {
        dismiss(true);
    }

    /** Empties the text; resetHint also brings back the default hint (after a reply). */
    public void reset(boolean resetHint) {
        editText.setText("");
        if (resetHint) editText.setHint(hint);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        // Start is clamped to the current length, so an offset past the end appends the text
        // instead of throwing.
        editText.getEditableText().insert(Math.min(start, editText.length()), content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        editText.getEditableText().replace(start, Math.min(editText.length(), start + length - 1), "");
    }

    public Context getContext() {
        return editText.getContext();
    }
}
