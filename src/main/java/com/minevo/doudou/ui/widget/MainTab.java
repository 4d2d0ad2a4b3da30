/*
 * Text tab with an icon above its label whose icon and text color switch with the checked state.
 * init reads the normal and pressed icons, the colors and the label from the MainTab styleable
 * attributes, then shows the unchecked look. setChecked picks the pair of values to show and
 * setIcon places the chosen drawable on top.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

public class MainTab extends android.support.v7.widget.AppCompatTextView {

    private int iconNormal;

    private int iconPressed;

    private int textColorNormal;

    private int textColorPressed;

    private String text;

    private Context context;

    /**
     * Fallback for both text colors when the layout sets none.
     */
    private final static int DEFAULT_COLOR = Color.parseColor("#333333");

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(ScreenUtil.dip2px(1));
        // Values are read by index into the MainTab styleable; from their use, 0 and 1 are the
        // normal and pressed icons, 2 the label, 3 and 4 the normal and pressed colors.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        // A missing icon attribute falls back to the home tab icons.
        iconNormal = ta.getResourceId(0, R.mipmap.ic_main_tab_home);
        iconPressed = ta.getResourceId(1, R.mipmap.ic_main_tab_home_pressed);
        textColorNormal = ta.getColor(3,DEFAULT_COLOR);
        textColorPressed = ta.getColor(4,DEFAULT_COLOR);
        text = ta.getString(2);
        // Recycled only after all reads; the TypedArray must not be used afterwards.
        ta.recycle();
        // Applies the unchecked icon and color at creation, so a tab starts unselected until
        // setChecked(true).
        setChecked(false);
        setText(text);
    }

    public void setIcon(int icon)
    {
        Drawable drawable = ContextCompat.getDrawable(context,icon);
        // setCompoundDrawables uses the bounds set here, unlike the intrinsic-bounds variant, so
        // width comes from getMinimumWidth and height from getIntrinsicHeight.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getIntrinsicHeight());
        setCompoundDrawables(null,drawable,null,null);
    }

    public void setChecked(boolean checked)
    {
        setTextColor(checked?textColorPressed:textColorNormal);
        setIcon(checked?iconPressed:iconNormal);
    }
}
