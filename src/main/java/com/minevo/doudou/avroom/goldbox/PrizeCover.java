/*
 * Overlay view that animates won prizes as icons flying to a target view. addPrizes queues prizes,
 * leaving out those whose type description contains "全麦礼物". A timer started at construction ticks
 * every 200 ms on the main thread, takes one queued prize per tick and loads its image with Glide.
 * Each loaded bitmap becomes a CoinAnimator in the flying list. draw moves each coin freely for 2
 * seconds, then sends it toward the point captured by setEndView for 2 more seconds, then drops
 * it. While running, draw keeps invalidating itself. The timer is disposed when the view leaves
 * the window.
 */
package com.minevo.doudou.avroom.goldbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 中奖特效：中奖金币飞向目标View
 * <p>
 * PrizeCover
 */
public class PrizeCover extends View {

    //目标View中心点在窗口中的坐标
    private int endX, endY;
    /**
     * Starts as true, so coins are drawn without a call to start.
     */
    private boolean running = true;
    private Context context;
    //中奖队列
    private ArrayList<PrizeInfo> pendingPrizes;
    private ArrayList<CoinAnimator> flyingPrizes;
    private Disposable timer;
    private int viewWidth, viewHeight;
    /**
     * Used as the Glide override for both width and height, so each icon is requested at 50 dp
     * square.
     */
    private int iconSize = ScreenUtil.dip2px(50.0F);

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        flyingPrizes = new ArrayList<>();
        pendingPrizes = new ArrayList<>();
        startTimer();
    }

    private void startTimer() {
        // The interval fires immediately and then every 200 ms, and the filter skips ticks with an
        // empty queue. At one prize per tick, a batch of 10 prizes takes about 2 seconds to
        // launch.
        timer = Observable.interval(0L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Long>) l -> hasPendingPrizes(l))
                .subscribe(l -> showNextPrize(l), e -> onTimerError(e));
    }

    private boolean hasPendingPrizes(Long l) throws Exception {
        return pendingPrizes.size() > 0;
    }

    private void showNextPrize(Long l) throws Exception {
        // Prizes leave the queue from the head, in the order addPrizes added them.
        String imageUrl = pendingPrizes.get(0).getPrizeImgUrl();
        if (pendingPrizes.size() > 0) {
            pendingPrizes.remove(0);
        }
        // A prize with an empty image URL is dequeued without adding a coin.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideApp.with(context).asBitmap()
                    .override(iconSize)
                    .load(imageUrl)
                    .error(R.drawable.icon_gold)
                    .placeholder(R.drawable.icon_gold)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            addCoin(resource, transition);
                        }

                        public void addCoin(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The coin takes the current view size. If onSizeChanged has not run
                            // yet, both values are 0.
                            flyingPrizes.add(new CoinAnimator(resource, viewWidth, viewHeight));
                        }
                    });
        }
    }

    private void onTimerError(Throwable e) throws Exception {
        // An error ends the interval subscription, so the timer is started again to keep draining
        // the queue.
        startTimer();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is passed to every coin created from now on.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void addPrizes(List<PrizeInfo> prizeInfo) {
        if (CollectionUtils.isEmpty(prizeInfo)) {
            return;
        }

        // Entries are removed from the caller's list itself, so that list is changed and must
        // support removal.
        Iterator<PrizeInfo> iterator = prizeInfo.iterator();
        while (iterator.hasNext()) {
            PrizeInfo info = iterator.next();

            if (info.getPrizeTypeDesc() != null && info.getPrizeTypeDesc().contains("全麦礼物")) {
                iterator.remove();
            }
        }

        pendingPrizes.addAll(prizeInfo);
    }

    /**
     * 设置中奖金币的目标View
     */
    public void setEndView(View view) {
        // Posting delays the measurement until after layout, when the view has its real position
        // and size.
        view.post(() -> captureEndPosition(view));
    }

    private void captureEndPosition(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Example: a view at (300, 1500) sized 100x80 gives an end point of (350, 1540).
        endX = location[0] + view.getWidth() / 2;
        endY = location[1] + view.getHeight() / 2;
    }

    public void start() {
        running = true;
        // invalidate restarts the draw loop, which stops rescheduling itself while running is
        // false.
        invalidate();
    }

    public void stop() {
        // Only drawing stops; the timer keeps turning queued prizes into coins.
        running = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!running) {
            return;
        }

        Iterator<CoinAnimator> iterator = flyingPrizes.iterator();
        while (iterator.hasNext()) {
            CoinAnimator animator = iterator.next();
            // Example: a coin aged 1500 ms moves freely, one aged 3000 ms heads for (endX, endY),
            // and one aged 4500 ms is removed.
            if (System.currentTimeMillis() - animator.getStartTime() < 2000) {
                animator.drawMoving(canvas);
            } else if (System.currentTimeMillis() - animator.getStartTime() < 4000) {
                animator.drawTowardTarget(canvas, endX, endY);
            } else {
                iterator.remove();
            }
        }
        // Requests the next frame on every draw while running, even when no coins are left.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // The field holds the latest subscription, including one restarted after an error.
            timer.dispose();
        }
    }
}
