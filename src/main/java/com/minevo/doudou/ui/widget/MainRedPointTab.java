/*
 * Bottom tab with an unread-count badge: the layout holds a checkable MainTab and a DropFake
 * number view. setTabSelected passes the selection to the tab, and setNumber updates the badge and
 * wires its drag gestures to the shared DropManager, which handles dragging the badge away.
 */
package com.minevo.doudou.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.minevo.doudou.R;

public class MainRedPointTab extends RelativeLayout {

    private MainTab tab;

    private DropFake numberView;

    public MainRedPointTab(@NonNull Context context) {
        this(context, null);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maint_tab_red_poin_layout, this);
        setGravity(Gravity.CENTER);
        tab = findViewById(R.id.main_tab_msg);
        numberView = findViewById(R.id.msg_number);
    }

    public void setTabSelected(boolean selected) {
        tab.setChecked(selected);
    }

    /**
     * 设置未读消息的数量，为0时隐藏
     */
    @SuppressLint("SetTextI18n")
    public void setNumber(int num) {
        // INVISIBLE keeps the badge's layout space, so the tab does not shift when the count
        // reaches zero.
        numberView.setVisibility(num <= 0 ? INVISIBLE : VISIBLE);
        // Counts above 99 show 99, e.g. 150 shows "99"; zero or negative counts still set their
        // text but stay hidden.
        if (num > 99) {
            numberView.setText("99");
        } else {
            numberView.setText(String.valueOf(num));
        }
        // A new listener replaces the old one on every setNumber call; the badge drag is
        // registered under id "0" on down.
        numberView.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                DropManager.getInstance().setCurrentId("0");

                DropManager.getInstance().down(numberView, numberView.getText());
            }

            @Override
            public void onMove(float x, float y) {
                DropManager.getInstance().move(x, y);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });

    }

    /**
     * 获取未读消息数
     */
    public int getNumber() {
        // Parses the badge text, so after setNumber(150) it returns 99, and it throws
        // NumberFormatException when the text is not a number.
        return Integer.parseInt(numberView.getText());
    }
}
