/*
 * Shows one gift notification and runs its combo counter, raising the displayed count one step per
 * pulse until it reaches the accumulated total, then waiting and reporting the item finished.
 * setGiftCount adds to the total; playCountAnimation pulses the number, and the pulse's end calls
 * advanceOrHide, which either sends a count-update message or schedules a 1.5 s hide plus a 299 ms
 * ticker that watches for new gifts. Each count update cancels the pending hide and ticker, so
 * gifts arriving in time extend the display. When the hide runs, the listener gets this item's
 * index.
 */
package com.minevo.doudou.ui.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

public class GiftFrameLayout extends FrameLayout implements Handler.Callback {

    private static final int COUNT_UPDATE_MSG = 1002;

    /**
     * Both handlers use the constructing thread's looper and send their messages to handleMessage;
     * the ticker has its own handler so stopTicker can clear its whole queue without touching
     * uiHandler.
     */
    private Handler uiHandler = new Handler(this);
    private Handler tickHandler = new Handler(this);

    private Context context;
    /**
     * Passed to GiftAnimationListener.onGiftFinished to identify this item.
     */
    private int index = 1;
    /**
     * Count currently displayed; setCurrentShowStatus resets it to 1 and each count-update message
     * raises it by one.
     */
    private int shownCount = 1;
    private boolean currentShowStatus = false;
    private boolean autoHide = true;
    /**
     * Only when this is true can setGiftViewEndVisibility use GONE instead of INVISIBLE.
     */
    private boolean hideMode = false;

    RelativeLayout infoLayout;
    ImageView giftImage;
    ImageView lightImage;
    ImageView headImage;
    TextView nickNameText;
    TextView infoText;
    StrokeTextView animNumText;
    TextView giftGroupText;

    private LayoutInflater inflater;
    private View itemView;
    private GiftSendInfo giftInfo;
    /**
     * Running total of gifts received; the counter keeps animating until shownCount reaches it.
     */
    private int giftCount;
    private Runnable hideRunnable;
    private Runnable tickRunnable;

    private GiftAnimationListener animationListener;
    private GiftAnimatorFactory animatorFactory;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added below, so the item_gift root's layout params are not
        // applied.
        itemView = inflater.inflate(R.layout.item_gift, null);
        infoLayout = itemView.findViewById(R.id.infoRl);
        giftImage = itemView.findViewById(R.id.giftIv);
        lightImage = itemView.findViewById(R.id.light);
        animNumText = itemView.findViewById(R.id.animation_num);
        headImage = itemView.findViewById(R.id.headIv);
        nickNameText = itemView.findViewById(R.id.nickNameTv);
        infoText = itemView.findViewById(R.id.infoTv);
        giftGroupText = itemView.findViewById(R.id.gift_group);

        addView(itemView);
    }

    public ImageView getAnimGift() {
        return giftImage;
    }

    public void setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
    }

    public void setGiftViewEndVisibility(boolean endGone) {
        // GONE frees the layout space; INVISIBLE, the default, keeps it.
        if (hideMode && endGone) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public GiftSendInfo getGift() {
        return giftInfo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Worked case: giftCount 5 and shownCount 3 give "x 4" and a pulse; that pulse's end sees
        // 5 > 4 and sends again for "x 5"; the next end sees 5 = 5 and schedules the hide.
        if (msg.what == COUNT_UPDATE_MSG) {
            shownCount += 1;
            animNumText.setText(String.format("x %s", shownCount));
            playCountAnimation();
            // Cancels the hide and ticker left by the previous advanceOrHide so the item stays up;
            // the new pulse's end schedules them again.
            cancelPending();
        }
        return true;
    }

    private void notifyGiftEnd() {
        // Stops the ticker first so no further count update follows the finish callback.
        cancelPending();
        if (animationListener != null) {
            animationListener.onGiftFinished(index);
        }
    }

    private void cancelPending() {
        stopTicker();
        if (hideRunnable != null) {
            uiHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    public interface GiftAnimationListener {
        void onGiftFinished(int index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        Log.i("GiftFrameLayout", "index : " + index);
        return index;
    }

    public void setGiftAnimationListener(GiftAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setCurrentShowStatus(boolean currentShowStatus) {
        this.shownCount = 1;
        this.currentShowStatus = currentShowStatus;
    }

    public String getCurrentSendUserId() {
        return giftInfo != null ? giftInfo.getSendUserId() : null;
    }

    public String getCurrentGiftId() {
        return giftInfo != null ? giftInfo.getGiftId() : null;
    }

    public int getCurrentGiftGroup() {
        return giftInfo != null ? giftInfo.getGroup() : 0;
    }

    /**
     * Adds to the total rather than replacing it, e.g. 3 then 2 gives 5, and copies the total into
     * giftInfo, which must be non-null here.
     */
    public synchronized void setGiftCount(int count) {
        giftCount += count;
        giftInfo.setCount(giftCount);
    }

    public int getGiftCount() {
        return giftCount;
    }

    public synchronized void setSendGiftTime(long sendGiftTime) {
        giftInfo.setSendTime(sendGiftTime);
    }

    public long getSendGiftTime() {
        return giftInfo.getSendTime();
    }

    private void startTicker() {
        // Polls every 299 ms while waiting to hide; it keeps reposting even after sending an
        // update, until handleMessage's cancelPending or stopTicker clears the queue.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (giftCount > shownCount) {
                    uiHandler.sendEmptyMessage(COUNT_UPDATE_MSG);
                }
                // Repost itself to keep ticking.
                tickHandler.postDelayed(tickRunnable, 299L);
            }
        };
        tickHandler.postDelayed(tickRunnable, 299L);
    }

    public void stopTicker() {
        // Remove all pending messages and callbacks from tickHandler queue.
        tickHandler.removeCallbacksAndMessages(null);
    }

    public void advanceOrHide() {
        if (uiHandler != null) {
            if (giftCount > shownCount) {
                uiHandler.sendEmptyMessage(COUNT_UPDATE_MSG);
            } else {
                // Wait for next count increment or hide.
                hideRunnable = new HideTask();
                // If no new count arrives within 1500 ms, HideTask ends the item.
                uiHandler.postDelayed(hideRunnable, 1500);
                startTicker();
            }
        }
    }

    public void playCountAnimation() {
        // No external strategy, execute default animation.
        if (animatorFactory == null) {
            ObjectAnimator pulseAnimator = GiftAnimator.createPulseAnimator(animNumText);
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Show the count number when the animation starts.
                    animNumText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    advanceOrHide();
                }
            });
            pulseAnimator.start();
        } else {
            // External strategy available, execute custom animation.
            animatorFactory.createAnimation(this, itemView);
        }
    }

    /**
     * Posted on uiHandler by advanceOrHide and removed by cancelPending if a count update comes
     * first.
     */
    private class HideTask implements Runnable {
        @Override
        public void run() {
            notifyGiftEnd();
        }
    }

}
