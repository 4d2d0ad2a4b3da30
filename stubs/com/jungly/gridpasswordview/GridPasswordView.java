// Stand-in for GridPasswordView (com.jungly.gridpasswordview): six digit boxes fed by a hidden number field.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;
    private final EditText input;
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        /** The password changed. */
        void a(String psw);

        /** All boxes are filled. */
        void b(String psw);
    }

    public interface a extends OnPasswordChangedListener {
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    /**
     * Custom attributes in attrs are not read in this stub, so there are always six boxes with one
     * fixed style, unlike the library, which takes the password length and styling from them.
     */
    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(input, new LayoutParams(1, 1));
        input.setAlpha(0f);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(20);
            box.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            box.setBackground(border);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setOnClickListener(v -> {
            input.requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) ((TextView) getChildAt(i + 1)).setText(i < s.length() ? "●" : "");
                String psw = s.toString();
                if (listener == null) return;
                listener.a(psw);
                if (psw.length() == LENGTH) listener.b(psw);
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        input.setText("");
    }
}
