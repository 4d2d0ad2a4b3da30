/*
 * Binds the command panel's ten views onto a KtvView.CommandViewHolder: close button, vocal
 * toggle, song name, error report, play/pause icon and label, switch-song, two volume seek bars
 * and their group. Each lookup goes through Utils.findRequiredViewAsType, which fails at bind time
 * if the id is missing from the inflated layout or the view has another type. unbind sets each
 * field back to null so the holder stops holding the views.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class KtvView$CommandViewHolder_ViewBinding implements Unbinder {
  private KtvView.CommandViewHolder target;

  @UiThread
  public KtvView$CommandViewHolder_ViewBinding(KtvView.CommandViewHolder target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.tvChangeAudio = Utils.findRequiredViewAsType(source, R.id.tv_change_audio, "field 'tvChangeAudio'", SuperTextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvCommitErr = Utils.findRequiredViewAsType(source, R.id.tv_commit_err, "field 'tvCommitErr'", TextView.class);
    target.ivPlayOrPause = Utils.findRequiredViewAsType(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    target.tvPlayOrPause = Utils.findRequiredViewAsType(source, R.id.tv_play_or_pause, "field 'tvPlayOrPause'", TextView.class);
    target.ivSwitchSong = Utils.findRequiredViewAsType(source, R.id.iv_switch_song, "field 'ivSwitchSong'", ImageView.class);
    target.sbPersonVoice = Utils.findRequiredViewAsType(source, R.id.sb_person_voice, "field 'sbPersonVoice'", SeekBar.class);
    target.sbAccompanyVoice = Utils.findRequiredViewAsType(source, R.id.sb_accompany_voice, "field 'sbAccompanyVoice'", SeekBar.class);
    // The field is named group but is read from group_seek_bar. KtvView hides this Group to hide
    // both seek bars at once for anyone who is not the current singer.
    target.group = Utils.findRequiredViewAsType(source, R.id.group_seek_bar, "field 'group'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtvView.CommandViewHolder target = this.target;
    // unbind works only once. Clearing target before nulling the fields makes a second call throw
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.tvChangeAudio = null;
    target.tvSongName = null;
    target.tvCommitErr = null;
    target.ivPlayOrPause = null;
    target.tvPlayOrPause = null;
    target.ivSwitchSong = null;
    target.sbPersonVoice = null;
    target.sbAccompanyVoice = null;
    target.group = null;
  }
}
