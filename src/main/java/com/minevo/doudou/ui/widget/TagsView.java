/*
 * Builds its labels in code. Three fixed labels (gender and age, official, new user) are added
 * first, in that order, and user tags are appended after them. Each setter returns the view for
 * chaining. setTags relies on the fixed labels holding child indexes 0 to 2.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.xchat_android_library.utils.ScreenUtils;

import java.util.Calendar;
import java.util.List;

/**
 * A row of small labels after a user's name: gender and age, "官方", "新人", then the user's tags.
 */
public class TagsView extends LinearLayout {
    private final TextView genderAge;
    private final TextView official;
    private final TextView newUser;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This starts in the colour that setGenderAndAge later uses for every gender except 2.
        genderAge = label(Color.parseColor("#29CEF9"));
        official = label(Color.parseColor("#725BFE"));
        official.setText("官方");
        newUser = label(Color.parseColor("#FFC107"));
        newUser.setText("新人");
        // Both labels stay hidden until setOfficial or setNewUser shows them.
        official.setVisibility(GONE);
        newUser.setVisibility(GONE);
    }

    /**
     * Creates a rounded label with white 10sp text, 4dp side padding and an equal right margin,
     * and appends it to the end of the row. Each label gets its own GradientDrawable, so
     * recolouring one leaves the others unchanged.
     */
    private TextView label(int color) {
        TextView label = new TextView(getContext());
        int padding = ScreenUtils.dip2px(getContext(), 4);
        label.setPadding(padding, 0, padding, 0);
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(ScreenUtils.dip2px(getContext(), 7));
        label.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        addView(label, params);
        return label;
    }

    /**
     * gender 1 is male and 2 female; birth is a time in milliseconds (0 for unknown).
     */
    public TagsView setGenderAndAge(int gender, long birth) {
        // A gender other than 1 or 2 gives no sign. The background cast below holds because label
        // always sets a GradientDrawable.
        String sign = gender == 1 ? "♂" : gender == 2 ? "♀" : "";
        ((GradientDrawable) genderAge.getBackground()).setColor(Color.parseColor(gender == 2 ? "#FF4362" : "#29CEF9"));
        String age = "";
        if (birth > 0) {
            Calendar now = Calendar.getInstance();
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(birth);
            // Age is counted in whole years. Suppose the birth fell on day 200 of a year and today
            // is day 100 of the year 30 years later. The year difference is 30, and the earlier
            // day of year lowers it to 29.
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) years--;
            // A birth time in the future gives a negative count, which is shown as 0.
            age = String.valueOf(Math.max(years, 0));
        }
        genderAge.setText(sign + age);
        // The label is hidden only when both gender and age are unknown, for example gender 0 with
        // birth 0.
        genderAge.setVisibility(sign.isEmpty() && age.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    public TagsView setOfficial(boolean isOfficial) {
        official.setVisibility(isOfficial ? VISIBLE : GONE);
        return this;
    }

    public TagsView setNewUser(boolean isNew) {
        newUser.setVisibility(isNew ? VISIBLE : GONE);
        return this;
    }

    public TagsView setTags(List<String> tags) {
        // Removes every tag label from earlier calls and keeps the three fixed ones. A null list
        // leaves no tags.
        removeViews(3, getChildCount() - 3);
        if (tags != null) {
            for (String tag : tags) label(Color.parseColor("#999999")).setText(tag);
        }
        return this;
    }
}
