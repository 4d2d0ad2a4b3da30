/*
 * Base adapter for a fixed grid of nine microphone seats. Subclasses create the holders and set up
 * the RecyclerView, while MicViewHolder.bind turns a RoomQueueInfo into one of four looks: empty,
 * occupied, locked, or open with a mute icon. Clicks on the plus, lock and avatar images go to the
 * shared MicActionListener along with the seat index. An occupied seat whose mic expires in the
 * future runs a one-second countdown. That subscription is kept both in the countdown view's tag
 * and in the adapter's CompositeDisposable. Detaching from the RecyclerView drops the listener and
 * disposes every countdown.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.widget.WaveView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.NickFilter;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public abstract class MicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used by Glide to clear the head-wear image on each bind.
     */
    Context context;
    /**
     * Receives seat clicks. onClick does nothing while this is null, which is the state after
     * detach.
     */
    private MicActionListener listener;
    /**
     * Holds every countdown subscription started by bind. Once disposed, an RxJava
     * CompositeDisposable disposes anything added later right away, so countdowns started after
     * release stop immediately.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Subclasses put their layout manager and other recycler setup here; the adapter itself never
     * calls it.
     */
    public abstract void setupRecycler(RecyclerView recyclerView);

    public MicListAdapter(Context context) {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.context = context;
    }

    public void setListener(MicActionListener listener) {

        this.listener = listener;
    }

    public void release() {
        // Stops all running countdowns. Disposal does not trigger doOnTerminate, so the countdown
        // views are not hidden by this call.
        this.disposables.dispose();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // With the listener cleared first, any click that arrives after detach is ignored by
        // onClick's null check.
        this.listener = null;
        this.release();
    }

    @Override
    public int getItemCount() {
        // Always nine seats, regardless of data.
        return 9;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as a stable id, which fits the fixed seat count.
        return (long) position;
    }

    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout microLayout; //头像麦+波浪
        TextView positionText;//序号
        ImageView upImage;//加号
        WaveView waveView;
        ImageView lockImage;//麦已锁定
        ImageView muteImage;//麦静音禁播
        ImageView avatarImage;//头像
        TextView nickText;//昵称
        ImageView headWearImage;//头部装饰
        RoomQueueInfo queueInfo;
        /**
         * Seat index. -2 marks an unbound holder, which onClick ignores; -1 blanks the seat label
         * in bind.
         */
        int position;
        @Nullable
        SuperTextView countdownView;

        MicViewHolder(View itemView) {
            super(itemView);
            position = -2;
            waveView = itemView.findViewById(R.id.waveview);
            microLayout = itemView.findViewById(R.id.micro_layout);
            positionText = itemView.findViewById(R.id.tv_position);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            avatarImage = itemView.findViewById(R.id.avatar);
            nickText = itemView.findViewById(R.id.nick);
            countdownView = itemView.findViewById(R.id.stv_clock);
            // Only these three images get this holder as their click listener.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        /**
         * Returns the holder to the empty-seat look and the unbound -2 state. The countdown view
         * and its timer are left as they are.
         */
        public void reset() {
            this.queueInfo = null;
            this.position = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            waveView.reset();
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            headWearImage.setImageDrawable(null);
            nickText.setText("号麦位");
            positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
        }

        /**
         * Requires a non-null queueInfo. Head wear, background animation and wave are cleared
         * first so nothing from a recycled seat survives. It then picks a branch: no mic info, a
         * member with a positive uid, a member without one, or no member (locked or open).
         */
        void bind(RoomQueueInfo queueInfo, int position) {

            this.queueInfo = queueInfo;
            this.position = position;
            RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
            waveView.reset();
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();
            // Cancels any pending Glide load, so an earlier frame animation cannot land on this
            // view after the rebind.
            GlideApp.with(context).clear(headWearImage);
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            // The shown number is one-based: position 0 shows 1.
            positionText.setText(position + 1 + "");
            // No mic info at all gives a plain empty seat with the plus button.
            if (roomMicInfo == null) {
                upImage.setVisibility(View.VISIBLE);//+号
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                // Position -1 gets an empty label instead of the seat text.
                if (position != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                return;
            }
            if (chatRoomMember != null) {
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // Only an account that parses to a uid above zero counts as a seated user;
                // anything else falls to the empty-seat branch below.
                if (!TextUtils.isEmpty(chatRoomMember.getAccount()) && AccountUtils.parseUid(chatRoomMember.getAccount()) > 0) {
                    upImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.VISIBLE);
                    nickText.setText(NickFilter.filter(chatRoomMember.getNick()));
                    // Gender 1 gets the blue circle; any other value gets the red one.
                    positionText.setBackgroundResource(queueInfo.gender == 1 ? R.drawable.shape_circle_blue : R.drawable.shape_circle_red_f72732);
                    if (TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                        avatarImage.setImageResource(R.drawable.default_user_head);
                    } else {
                        ImageLoader.loadUserHead(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatarImage);
                    }

                    // An empty pic resource hides the head wear. Otherwise the interval and
                    // version strings are parsed with 0 as fallback, so a missing or non-numeric
                    // value becomes 0 before the frame animation starts.
                    String resource = NobleUtil.getHeadResource("pic", chatRoomMember);
                    if (TextUtils.isEmpty(resource)) {
                        headWearImage.setVisibility(View.GONE);
                    } else {
                        headWearImage.setVisibility(View.VISIBLE);
                        String intervalStr = NobleUtil.getHeadResource("timeInterval", chatRoomMember);
                        int interval = StringUtils.toInt(intervalStr, 0);
                        String wearVersion = NobleUtil.getHeadResource("wear_version", chatRoomMember);
                        int wearVersionInt = StringUtils.toInt(wearVersion, 0);
                        ImageLoader.showFrameAnimation(R.id.head_tag_id, resource, wearVersionInt, interval, headWearImage);
                    }
                    if (countdownView != null) {
                        // The countdown shows only while the expiry is still ahead and the seated
                        // member's uid equals the mic's uid. For example, an expiry 60000 ms after
                        // now gives a positive difference and starts the timer.
                        if (roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0 && AccountUtils.parseUid(chatRoomMember.getAccount()) == roomMicInfo.getUid()) {
                            countdownView.setVisibility(View.VISIBLE);
                            // A recycled holder may still run a timer from its previous seat.
                            // Disposing the one kept in the tag stops two timers from writing the
                            // same view.
                            if (countdownView.getTag() != null) {
                                ((Disposable) countdownView.getTag()).dispose();
                            }
                            // 每秒刷新麦位倒计时，到期后隐藏
                            Disposable subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .takeUntil((Predicate<Long>) aLong -> roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() < 0)
                                    .doOnTerminate(() -> {
                                        // Runs only on completion or error, not on disposal. The
                                        // view is hidden, and if the mic belongs to the logged-in
                                        // user, the model's countdown is stopped.
                                        countdownView.setVisibility(View.GONE);
                                        if (roomMicInfo.getUid() == SessionUtils.getUid()) {
                                            AvRoomModel.get().stopCountdown().subscribe();
                                        }
                                    }).subscribe(aLong -> {
                                        // Formats the remaining milliseconds as the minutes and
                                        // seconds of a date, so hours are dropped. In a whole-hour
                                        // time zone, 125000 ms shows 02:05.
                                        String time = new SimpleDateFormat("mm:ss").format(roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime());
                                        countdownView.setText(time);
                                    });
                            // Kept in the tag so the next bind can dispose it, and in the
                            // composite so release can.
                            countdownView.setTag(subscribe);
                            disposables.add(subscribe);
                        } else {
                            countdownView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A member is present but has no valid uid, so the seat is shown like an empty
                    // one.
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    if (position != -1) {
                        nickText.setText("号麦位");
                    } else {
                        nickText.setText("");
                    }
                    positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                    if (countdownView != null) {
                        countdownView.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no member on the seat, a locked mic hides the plus and shows the lock icon;
                // otherwise the plus stays. The mute state shows in both cases.
                if (roomMicInfo.isMicLock()) {// 当前为锁麦
                    upImage.setVisibility(View.GONE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);//锁麦图标
                    avatarImage.setVisibility(View.GONE);
                } else {
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);//禁麦图标
                    upImage.setVisibility(View.VISIBLE);//+号图标
                    avatarImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);//锁麦
                }
                if (position != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                if (countdownView != null) {
                    countdownView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on unbound holders (reset or never bound) and clicks made while no
            // listener is set.
            if (this.queueInfo == null || this.position == -2 || MicListAdapter.this.listener == null) {
                return;
            }

            // Both the plus and the lock image report onMicUpdated with the seat's member, which
            // may be null.
            if ((v.getId() == R.id.up_image) || (v.getId() == R.id.lock_image)) {
                MicListAdapter.this.listener.onMicUpdated(position, queueInfo.mChatRoomMember);
            } else if (v.getId() == R.id.lock_image) {
                MicListAdapter.this.listener.onMicSelected(this.position);
            } else if (v.getId() == R.id.avatar) {
                MicListAdapter.this.listener.onMicRemoved(this.position);
            } else if (v.getId() != R.id.tv_room_desc && v.getId() != R.id.stv_room_type) {
                if (v.getId() == R.id.contribute_list) {
                    MicListAdapter.this.listener.showRoomRank();
                }
            } else {
                MicListAdapter.this.listener.showRoomTitleDialog();
            }


        }
    }
}
