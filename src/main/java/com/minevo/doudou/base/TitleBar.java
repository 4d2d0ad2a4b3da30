/*
 * Builds a title bar in code inside a FrameLayout, layering a left image, a centred title column,
 * a right-hand action row and a bottom divider. Setters change those views in place. addAction
 * appends a new view to the action row on each call, so actions appear left to right in call
 * order. Sizes go through dp, which converts with ScreenUtils.dip2px.
 */
package com.minevo.doudou.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.xchat_android_library.utils.ScreenUtils;

/**
 * The screens' title bar: a back image on the left, the title in the middle (a "\n" in it starts
 * a smaller sub title) and text or image actions on the right, over a bottom divider.
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftImage;
    private final TextView titleView;
    private final TextView subTitleView;
    private final LinearLayout actions;
    private final View divider;
    /**
     * Default colour for text actions; setActionTextColor changes it only for actions added
     * afterwards.
     */
    private int actionTextColor = Color.parseColor("#333333");

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        leftImage = new ImageView(context);
        leftImage.setPadding(dp(15), 0, dp(15), 0);
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setVisibility(GONE);
        center.addView(titleView);
        center.addView(subTitleView);
        // The title column is centred on the whole bar, not between the left image and the
        // actions, so a long title can lie under them.
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actions = new LinearLayout(context);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is 1 raw pixel high, not 1 dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private int dp(float value) {
        return ScreenUtils.dip2px(getContext(), value);
    }

    public void setTitle(CharSequence title) {
        // Only the first line break splits. "Room\nOnline\n12" gives the title "Room" and the sub
        // title "Online\n12". A null title empties both and hides the sub title.
        String text = title == null ? "" : title.toString();
        int split = text.indexOf('\n');
        titleView.setText(split < 0 ? text : text.substring(0, split));
        subTitleView.setText(split < 0 ? "" : text.substring(split + 1));
        subTitleView.setVisibility(split < 0 ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /**
     * Immersive bars reach under a transparent status bar, so they get its height as top padding.
     */
    public void setImmersive(boolean immersive) {
        // getIdentifier returns 0 when the platform has no such dimension, and the padding then
        // falls back to 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // setPadding replaces all four paddings, so any left, right or bottom padding set on the
        // bar is reset to 0.
        setPadding(0, immersive && id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
    }

    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setDivider(Drawable drawable) {
        divider.setBackground(drawable);
        // A null drawable hides the divider; any other drawable shows it again.
        divider.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
    }

    /**
     * Adds an action at the right end: its image when getDrawable() is not 0, else its text.
     */
    public View addAction(final Action action) {
        View view;
        // 0 marks an action with no image, so a TextAction always gets a text view.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(actionTextColor);
            text.setText(action.getText());
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        // The click is passed on with the action's own view.
        view.setOnClickListener(action::performAction);
        actions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * A text-only action: getDrawable returns 0, so addAction shows the text; subclasses supply
     * performAction.
     */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }
}
