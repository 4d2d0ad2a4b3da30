/*
 * Binds the drawTime attribute: the string is parsed as a long and shown through
 * TimeUtils.formatTime, and a zero value hides the TextView.
 */
package com.minevo.doudou.avroom.binding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.TextView;

import com.minevo.xchat_android_library.utils.TimeUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class TimeBindingAdapter {

    @BindingAdapter(requireAll = false, value = {"drawTime"})
    public static void setDrawTime(TextView textView, String time) {
        long drawTime = 0;
        try {
            drawTime = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or unparsable string leaves drawTime at 0, so "abc" and "0" both hide the view.
        if (drawTime == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TimeUtils.formatTime(BasicConfig.INSTANCE.getAppContext(), drawTime, true, false));
        }
    }
}
