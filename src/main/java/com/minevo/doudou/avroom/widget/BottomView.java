/*
 * Builds the room's bottom bar in code as a row of weighted text buttons, each passing its click
 * on to a BottomBarCallback. Which buttons show depends on micShown and on whether the viewer owns
 * the room, and refresh() recomputes that. The mic and speaker labels are set from outside to
 * mirror their on and off state.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.avroom.BottomBarCallback;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

/**
 * 房间底部栏：说点什么、开关麦、开关声音、表情、消息、礼物、更多。麦和表情只对麦上的人（表情还有房主）显示。
 */
public class BottomView extends LinearLayout {
    private final TextView mic, speaker, face;
    /**
     * Starts as an empty anonymous callback, so a click before setBottomViewListener still has a
     * target. The lambdas read this field at click time, so a later listener takes effect for
     * every button.
     */
    private BottomBarCallback listener = new BottomBarCallback() {
    };
    private boolean micShown;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Weight 3 against six buttons of weight 1 gives the input prompt 3/9 of the row when all
        // are visible. Hidden buttons are GONE, so the others share their space.
        button("说点什么...", 3, v -> listener.onInputClick());
        mic = button("麦", 1, v -> listener.onMicToggle());
        speaker = button("声音", 1, v -> listener.toggleRemoteMute());
        face = button("表情", 1, v -> listener.onFaceClick());
        button("消息", 1, v -> listener.onNewsClick());
        button("礼物", 1, v -> listener.showGiftPanel());
        button("更多", 1, v -> listener.showMoreMenu());
        // Starts hidden, so until showMicBtn the mic is gone and the face button shows only for
        // the room owner.
        hideMicBtn();
    }

    private TextView button(String text, int weight, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        view.setOnClickListener(onClick);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setBottomViewListener(BottomBarCallback listener) {
        this.listener = listener;
    }

    public void showMicBtn() {
        micShown = true;
        refresh();
    }

    public void hideMicBtn() {
        micShown = false;
        refresh();
    }

    public void refresh() {
        mic.setVisibility(micShown ? VISIBLE : GONE);
        // Owner status is read from AvRoomDataManager on each call, so refresh() must run again
        // after it changes.
        face.setVisibility(micShown || AvRoomDataManager.get().isRoomOwner() ? VISIBLE : GONE);
    }

    public void setMicBtnEnable(boolean enable) {
        mic.setEnabled(enable);
    }

    public void setMicBtnOpen(boolean open) {
        mic.setText(open ? "麦:开" : "麦:关");
    }

    public void setRemoteMuteOpen(boolean open) {
        speaker.setText(open ? "声音:开" : "声音:关");
    }
}
