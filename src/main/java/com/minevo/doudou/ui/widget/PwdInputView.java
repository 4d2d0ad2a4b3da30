/*
 * Wraps a single EditText created in code. It takes its hint from the android:hint attribute of
 * the XML tag and starts as a hidden text field. Callers read its text or reach the EditText
 * directly.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** A password row of the password screen: a hidden-text EditText whose text is read as a String. */
public class PwdInputView extends FrameLayout {
    private final EditText editText;

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the returned array is the only attribute requested, android:hint. recycle
        // releases the array once the hint has been copied.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        a.recycle();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /** Digits only, still hidden (the pay password). */
    public void setNumberInput() {
        // This replaces the whole input type, so the text variation set in the constructor no
        // longer applies.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
