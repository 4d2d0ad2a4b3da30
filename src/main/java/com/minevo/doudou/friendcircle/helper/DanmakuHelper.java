/*
 * Each call builds a fresh row view in code and adds it to the DanmakuView. It slides the row
 * across and removes it when the animation ends, so no view is reused and nothing needs clearing.
 */
package com.minevo.doudou.friendcircle.helper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.ui.image.ImageLoader;

import java.util.Random;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Flies comments (avatar and text) across a DanmakuView from right to left, each on one of four
 * lanes, in 6 s.
 */
public class DanmakuHelper {
    private static final int LANES = 4;
    private final DanmakuView danmakuView;
    private final Random random = new Random();

    public DanmakuHelper(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public void addDanmaku(String avatar, String content) {
        float density = danmakuView.getResources().getDisplayMetrics().density;
        // All sizes derive from 28 dp. At density 2 the avatar is 56 px square, and the text gets
        // 14 px of left padding and 28 px of right padding.
        int size = (int) (28 * density);
        LinearLayout item = new LinearLayout(danmakuView.getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setBackgroundColor(0x66000000);
        ImageView avatarView = new ImageView(danmakuView.getContext());
        item.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        ImageLoader.loadUserHead(danmakuView.getContext(), avatar, avatarView);
        TextView text = new TextView(danmakuView.getContext());
        text.setTextColor(Color.WHITE);
        text.setSingleLine();
        text.setText(content);
        text.setPadding(size / 4, 0, size / 2, 0);
        item.addView(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        // Lanes are one and a half rows apart. With size 56 the top margin is 0, 84, 168 or 252,
        // picked at random, so two items may share a lane.
        params.topMargin = random.nextInt(LANES) * (size + size / 2);
        danmakuView.addView(item, params);
        // Starts just past the right edge. The animation is posted so the item has been measured
        // first; getWidth is then its real width, and the item ends fully off the left edge.
        item.setTranslationX(danmakuView.getWidth());
        item.post(() -> item.animate().translationX(-item.getWidth()).setDuration(6000)
                .withEndAction(() -> danmakuView.removeView(item)).start());
    }
}
