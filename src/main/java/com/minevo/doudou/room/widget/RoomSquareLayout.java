/*
 * A FrameLayout that always lays itself out square, with its height tied to its width.
 */
package com.minevo.doudou.room.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 聊天室的View容器，一个1:1的view
 */
public class RoomSquareLayout extends FrameLayout {
    public RoomSquareLayout(@NonNull Context context) {
        super(context);
    }

    public RoomSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
    }

    public RoomSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both specs ignores the parent's height constraint, so an exact
        // width of 300px yields a 300x300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
