/*
 * Binds feed rows for works: cover, author, counts, voice duration and a play indicator driven by
 * each item's playing flag. One countdown timer is shared by the whole adapter, so at most one row
 * shows a live remaining-seconds label. Binding a playing row replaces any earlier timer, and the
 * owner calls stopTimer to end it.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.widget.SoundWaveView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FCAttentionAdapter extends BaseQuickAdapter<WorksInfo, BaseViewHolder> {

    /**
     * The single running countdown for the whole adapter.
     */
    private Disposable playTimer;

    /**
     * The duration label the countdown writes to. Recycled holders reuse views, so this is how a
     * later bind tells whether the timer belongs to its row.
     */
    private TextView playTimerView;

    public FCAttentionAdapter() {
        super(R.layout.item_fc_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorksInfo item) {
        convertWorks(helper, item);
    }

    protected void convertWorks(BaseViewHolder helper, WorksInfo item) {
        ImageLoader.loadPlaceholderImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover), R.drawable.default_cover);
        ImageLoader.loadImageNoAnimate(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        // Zero counts show a fixed word label instead of 0. setVisible hides views as INVISIBLE,
        // so the play icon keeps its space while playing. The find button shows only when
        // userInRoomUid is non-zero.
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_nickname, item.getNick())
                .setText(R.id.tv_like_count, item.getLikeCount() == 0 ? "点赞" : String.valueOf(item.getLikeCount()))
                .setText(R.id.tv_share_count, item.getShareCount() == 0 ? "分享" : String.valueOf(item.getShareCount()))
                .setText(R.id.tv_comment_count, item.getCommentCount() == 0 ? "评论" : String.valueOf(item.getCommentCount()))
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setText(R.id.tv_record_time, item.getDuration() + "s")
                .setVisible(R.id.iv_play, !item.isPlaying())
                .setVisible(R.id.iv_find_him, !(item.getUserInRoomUid() == 0))
                .addOnClickListener(R.id.tv_share_count)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_comment_count)
                .addOnClickListener(R.id.iv_find_him)
                .addOnClickListener(R.id.iv_cover);
        SoundWaveView soundWaveView = helper.getView(R.id.sound_wave_view);
        TextView recordTimeText = helper.getView(R.id.tv_record_time);
        if (item.isPlaying()) {
            soundWaveView.start();
            if (playTimer != null) {
                playTimer.dispose();
            }
            // counts down the remaining seconds from the elapsed play time
            long elapsed = (System.currentTimeMillis() - item.getPlayTime()) / 1000;
            playTimerView = recordTimeText;
            // intervalRange starts at the elapsed seconds, emits once a second with no initial
            // delay, and stops at the duration. With duration 30 and play started 12 s ago it
            // emits 12 to 29, which updateDuration shows as 18s down to 1s. If elapsed already
            // reaches the duration, the count is 0 and nothing is emitted.
            playTimer = Observable.intervalRange(elapsed, Math.max(0L, item.getDuration() - elapsed), 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> updateDuration(recordTimeText, item, x));
        } else {
            soundWaveView.stop();
            // Only a timer writing to this holder's label is cancelled, so binding some other
            // non-playing row leaves a playing row's countdown running.
            if (playTimer != null && playTimerView == recordTimeText) {
                playTimer.dispose();
            }
        }
    }

    private static void updateDuration(TextView recordTimeText, WorksInfo item, Long x) throws Exception {
        long duration = item.getDuration() - x;
        recordTimeText.setText(duration + "s");
    }

    /**
     * Disposes the shared countdown, if any. The reference is kept, so calling this again only
     * disposes an already disposed timer.
     */
    public void stopTimer() {
        if (playTimer != null) {
            playTimer.dispose();
        }
    }
}
