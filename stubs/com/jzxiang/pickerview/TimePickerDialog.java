// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a dialog of number wheels that reports the picked time in ms.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Type type = Type.ALL;
    private String title = "";
    private long min, max, current = System.currentTimeMillis();
    private boolean cyclic = true;
    private int themeColor = 0xFFE60012, selectedColor = Color.BLACK;
    private OnDateSetListener onDateSetListener;
    private com.jzxiang.pickerview.c.a callBack;
    private NumberPicker[] wheels;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder a(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder a(String title) {
            dialog.title = title;
            return this;
        }

        /** Earliest time. */
        public Builder a(long millis) {
            dialog.min = millis;
            return this;
        }

        /** Latest time. */
        public Builder b(long millis) {
            dialog.max = millis;
            return this;
        }

        /** Time shown first. */
        public Builder c(long millis) {
            dialog.current = millis;
            return this;
        }

        public Builder a(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        /** Colour of the title bar. */
        public Builder a(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** Colour of the wheel items that are not selected (the platform wheels use one colour). */
        public Builder b(int color) {
            return this;
        }

        /** Colour of the wheel text. */
        public Builder c(int color) {
            dialog.selectedColor = color;
            return this;
        }

        public Builder a(OnDateSetListener listener) {
            dialog.onDateSetListener = listener;
            return this;
        }

        public Builder setCallBack(com.jzxiang.pickerview.c.a listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog a() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(themeColor);
        bar.addView(button(context, "取消", v -> dismiss()));
        TextView titleView = button(context, title, null);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button(context, "确定", v -> {
            long picked = picked();
            if (onDateSetListener != null) onDateSetListener.onDateSet(this, picked);
            if (callBack != null) callBack.a(this, picked);
            dismiss();
        }));
        root.addView(bar);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clamp(current));
        int year = c.get(Calendar.YEAR);
        int minYear = year - 10, maxYear = year + 10;
        if (min > 0) {
            c.setTimeInMillis(min);
            minYear = c.get(Calendar.YEAR);
        }
        if (max > 0) {
            c.setTimeInMillis(max);
            maxYear = c.get(Calendar.YEAR);
        }
        c.setTimeInMillis(clamp(current));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int count = type == Type.ALL ? 5 : 3;
        wheels = new NumberPicker[count];
        // Only the year wheel is bounded by min and max here, and a pick outside them is pulled
        // back to the nearer bound by clamp only on confirm, whereas the library also narrows the
        // month, day, hour and minute wheels.
        int[][] ranges = {{minYear, maxYear, c.get(Calendar.YEAR)}, {1, 12, c.get(Calendar.MONTH) + 1},
                {1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH)},
                {0, 23, c.get(Calendar.HOUR_OF_DAY)}, {0, 59, c.get(Calendar.MINUTE)}};
        for (int i = 0; i < count; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(ranges[i][2]);
            wheel.setWrapSelectorWheel(cyclic);
            // Below API 29 the text colour is not applied in this stub, unlike the library, which
            // colours its own wheels on every version.
            if (Build.VERSION.SDK_INT >= 29) wheel.setTextColor(selectedColor);
            if (i < 2) wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        }
        if (count == 5) wheels[4].setId(context.getResources().getIdentifier("minute", "id", context.getPackageName()));
        root.addView(row);
        dialog.setContentView(root);
        return dialog;
    }

    private static TextView button(Context context, String text, android.view.View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(click);
        return view;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private long clamp(long millis) {
        if (min > 0 && millis < min) millis = min;
        if (max > 0 && millis > max) millis = max;
        return millis;
    }

    private long picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue());
        if (wheels.length == 5) {
            c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
            c.set(Calendar.MINUTE, wheels[4].getValue());
        }
        return clamp(c.getTimeInMillis());
    }
}
