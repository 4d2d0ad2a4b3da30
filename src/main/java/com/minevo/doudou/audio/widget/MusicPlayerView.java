/*
 * Builds a horizontal player bar in code: an avatar, a song name that takes the spare width, and
 * play, next and volume buttons. It keeps no playback state of its own; every action goes to the
 * PlayerModel singleton, and updateView then reads the model back into the labels.
 */
package com.minevo.doudou.audio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.VoiceSeekDialog;
import com.minevo.xchat_android_core.player.PlayerModel;

/**
 * 麦上的音乐播放条：房主头像、正在放的歌、播放 / 暂停、下一首、音量。
 */
public class MusicPlayerView extends LinearLayout {
    private final ImageView avatar;
    private final TextView name, play;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        avatar = new ImageView(context);
        // 36 dp converted to pixels, e.g. 108 px at density 3.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(avatar, new LayoutParams(size, size));
        name = button("", 1);
        play = button("播放", 0);
        play.setOnClickListener(v -> togglePlay());
        button("下一首", 0).setOnClickListener(v -> next());
        button("音量", 0).setOnClickListener(v -> new VoiceSeekDialog(getContext()).show());
        updateView();
    }

    private TextView button(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        view.setPadding(16, 8, 16, 8);
        // Weight 0 gives a wrap-content button; weight 1 with zero width lets the name take
        // whatever width the buttons leave.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void togglePlay() {
        boolean none = false;
        if (PlayerModel.get().getState() == PlayerModel.STATE_PLAY) {
            PlayerModel.get().pause();
        } else {
            // play returns false when there is nothing to play; the flag is kept so the no-music
            // text can be written after updateView.
            none = !PlayerModel.get().play();
        }
        updateView();
        // Runs after updateView so its message replaces the label updateView just set.
        if (none) showNoMusic();
    }

    private void next() {
        // Stops the current song before asking play for one; the no-music case is handled as in
        // togglePlay.
        PlayerModel.get().stop();
        boolean none = !PlayerModel.get().play();
        updateView();
        if (none) showNoMusic();
    }

    private void showNoMusic() {
        name.setText("手机里没有找到歌曲");
    }

    public void updateView() {
        String song = PlayerModel.get().getCurrentName();
        name.setText(song == null ? "暂无歌曲播放" : song);
        play.setText(PlayerModel.get().getState() == PlayerModel.STATE_PLAY ? "暂停" : "播放");
    }

    public void setImageBg(String url) {
        ImageLoader.loadUserHead(getContext(), url, avatar);
    }

    /** 离开房间：停止播放 */
    public void release() {
        PlayerModel.get().stop();
        updateView();
    }
}
