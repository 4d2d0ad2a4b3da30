/*
 * Shows the song to add and routes the cancel and sure taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

/** Binding of dialog_ktv_select_song: asks to add the song to the room's list. */
public class DialogKtvSelectSongBinding extends PlainBinding {
    private final TextView songText;

    public DialogKtvSelectSongBinding(DataBindingComponent bindingComponent, View root) {
        // Only the song text is kept as a field; the buttons are reached through setClickListener.
        super(bindingComponent, root, R.id.tv_song);
        songText = (TextView) views[1];
    }

    /** Shows the song as "name - singer". */
    public void setMusicInfo(MusicInfo musicInfo) {
        // A null MusicInfo clears the text. Otherwise the name and singer are joined by string
        // concatenation, so a null name or singer shows up as "null" in the text.
        songText.setText(musicInfo == null ? null : musicInfo.getMusicName() + " - " + musicInfo.getSinger());
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Both buttons share the listener, so it must tell them apart by view id.
        click(clickListener, R.id.tv_cancel, R.id.tv_sure);
    }
}
