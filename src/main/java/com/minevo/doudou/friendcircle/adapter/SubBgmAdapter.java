/*
 * Binds the tracks of one music catalog and lets the user select one. Tapping a row expands it to
 * a second constraint layout with an animated transition, collapses the previously selected row,
 * and starts or stops playback through the static BgmPlayer. Selection is held in adapter state
 * (the selected item, its row view, its position and a stopped flag). It is also mirrored on each
 * item's select and playing flags so rebinds redraw it. The adapter registers itself with
 * BgmPlayer on each tap and handles its PlaybackListener callbacks by clearing the playing state
 * and redrawing the selected row.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.friendcircle.media.BgmPlayer;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.friendscircle.FCBgmInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SubBgmAdapter extends BaseQuickAdapter<FCBgmInfo, BaseViewHolder> implements PlaybackListener {
    /**
     * Formats a duration, given in seconds and converted to milliseconds, showing only its minutes
     * and seconds fields.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Both constraint sets are created lazily and shared by all rows. The expanded set comes from
     * the alternate item layout; the collapsed set is cloned from the first row view seen while
     * unselected or tapped.
     */
    private ConstraintSet expandedSet;
    private ConstraintSet collapsedSet;
    private ConstraintLayout selectedLayout;
    /**
     * Stays -1 until a row is tapped. It is only passed to notifyItemChanged once selectedBgm is
     * set, because both are assigned together.
     */
    private int selectedPosition = -1;
    private FCBgmInfo selectedBgm;
    /**
     * Set by onPlayPrepared and cleared by stopPlayback and by every tap. While it is set, tapping
     * the selected track again marks it not playing instead of restarting it.
     */
    private boolean stopped;

    public SubBgmAdapter() {
        super(R.layout.item_fc_sub_bgm);
    }

    @Override
    protected void convert(BaseViewHolder helper, FCBgmInfo item) {
        convertSubBgm(helper, item);
    }

    protected void convertSubBgm(BaseViewHolder helper, FCBgmInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
        ImageView playOrPauseView = helper.getView(R.id.iv_play_or_pause);
        playOrPauseView.setImageResource(item.isPlaying() ? R.drawable.ic_fc_bgm_stop : R.drawable.ic_fc_bgm_play);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, timeFormat.format(item.getDuration() * 1000L))
                .setText(R.id.tv_upload_user, "由 " + item.getUploader() + " 上传")
                .addOnClickListener(R.id.stv_use);
        // The layout is reapplied on every bind because a recycled row view may still carry the
        // other set's constraints.
        if (item.isSelect()) {
            if (expandedSet == null) {
                expandedSet = new ConstraintSet();
                expandedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
            }
            expandedSet.applyTo((ConstraintLayout) helper.itemView);
        } else {
            if (collapsedSet == null) {
                collapsedSet = new ConstraintSet();
                collapsedSet.clone((ConstraintLayout) helper.itemView);
            }
            collapsedSet.applyTo((ConstraintLayout) helper.itemView);
        }


        // The listener is rebuilt on each bind and captures this holder, this item and its play
        // icon.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is stopped on every tap, so only the branch that calls play leaves a
                // track playing.
                BgmPlayer.stop();
                BgmPlayer.setListener(SubBgmAdapter.this);
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                if (collapsedSet == null) {
                    collapsedSet = new ConstraintSet();
                    collapsedSet.clone(constraintLayout);
                }
                if (expandedSet == null) {
                    expandedSet = new ConstraintSet();
                    expandedSet.clone(mContext, R.layout.item_fc_sub_bgm_2);
                }
                // start transition on previous selected item.
                if (selectedLayout != null) {
                    TransitionManager.beginDelayedTransition(selectedLayout);
                    collapsedSet.applyTo(selectedLayout);
                }
                selectedLayout = constraintLayout;
                // change selected item.
                item.setSelect(true);
                // A tap stops instead of playing when the item is already playing, or when it is
                // the selected track after onPlayPrepared has set stopped. Otherwise the item's
                // url is loaded and played.
                if ((selectedBgm != null && selectedBgm.equals(item) && stopped) || item.isPlaying()) {
                    item.setPlaying(false);
                    playOrPauseView.setImageResource(R.drawable.ic_fc_bgm_play);
                } else {
                    item.setPlaying(true);
                    playOrPauseView.setImageResource(R.drawable.ic_fc_bgm_stop);
                    BgmPlayer.setUrl(item.getUrl());
                    BgmPlayer.play();
                }

                // update previous selected item.
                if (selectedBgm != null && !selectedBgm.equals(item)) {
                    selectedBgm.setSelect(false);
                    selectedBgm.setPlaying(false);
                    notifyItemChanged(selectedPosition);
                }

                // apply selected item layout change.
                selectedBgm = item;
                // The layout position is read at tap time so the stored position matches where the
                // row currently sits.
                selectedPosition = helper.getLayoutPosition();
                TransitionManager.beginDelayedTransition(constraintLayout);
                expandedSet.applyTo(constraintLayout);
                stopped = false;
            }
        });
    }

    /**
     * Clears the playing flag and redraws the selected row, which stays selected and so is bound
     * expanded again.
     */
    @Override
    public void stopPlayback() {
        stopped = false;
        if (selectedBgm != null) {
            selectedBgm.setPlaying(false);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Sets stopped, clears both flags on the current track, and collapses its row with a
     * transition. collapsedSet is non-null whenever selectedLayout is set, since a tap creates it
     * first.
     */
    @Override
    public void onPlayPrepared() {
        stopped = true;
        if (selectedBgm != null) {
            selectedBgm.setPlaying(false);
            selectedBgm.setSelect(false);
            notifyItemChanged(selectedPosition);
        }
        if (selectedLayout != null) {
            TransitionManager.beginDelayedTransition(selectedLayout);
            collapsedSet.applyTo(selectedLayout);
        }
    }
}
