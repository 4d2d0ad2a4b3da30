/*
 * Shows one gift banner at a time. startGiftEffect fills in the text and image, slides the banner
 * in from the right edge, holds it, slides it out to the left, and then asks the
 * GiftEffectListener for the next gift. The animating flag covers that whole run, so a caller can
 * check isAnimating before starting another. release stops the run without asking for more.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * 大额礼物的横幅：从右边滑入，停 3 秒后滑出，再向监听者要下一条。
 */
public class GiftEffectView extends FrameLayout {
    private static final long STAY = 3000, SLIDE = 400;
    private final LinearLayout banner;
    private final TextView text;
    private final ImageView giftImage;
    private GiftEffectListener listener;
    private boolean animating;

    public interface GiftEffectListener {
        void playNextGift();
    }

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new LinearLayout(context);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(0x99A070FF);
        banner.setPadding(24, 8, 24, 8);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        banner.addView(text);
        giftImage = new ImageView(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        banner.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        banner.setVisibility(GONE);
        addView(banner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startGiftEffect(GiftReceiveInfo info) {
        animating = true;
        String giftName = info.getGift() == null ? "" : info.getGift().getGiftName();
        // With more than one recipient, the banner says all mics instead of naming a single
        // target.
        String target = info.getPersonCount() > 1 ? "全麦" : info.getTargetNick();
        text.setText(info.getNick() + " 送给 " + target + " " + giftName + " x" + info.getGiftNum());
        if (info.getGift() != null) ImageLoader.loadImageNoAnimate(getContext(), info.getGift().getGiftUrl(), giftImage);
        banner.setVisibility(VISIBLE);
        // Starting one full width to the right puts the banner just outside this view. It reaches
        // 0 after SLIDE ms and leaves to minus the width after a further STAY, about 3.8 s in all.
        banner.setTranslationX(getWidth());
        banner.animate().translationX(0).setDuration(SLIDE)
                .withEndAction(() -> banner.animate().translationX(-getWidth()).setStartDelay(STAY).setDuration(SLIDE)
                        .withEndAction(this::onBannerGone).start())
                .start();
    }

    private void onBannerGone() {
        banner.setVisibility(GONE);
        // The start delay stays on the view's property animator, so it is reset here. Otherwise
        // the next banner's slide-in would also wait STAY ms.
        banner.animate().setStartDelay(0);
        animating = false;
        if (listener != null) listener.playNextGift();
    }

    public void release() {
        // Cancelling skips the end actions, so onBannerGone does not run and no next gift is
        // requested.
        banner.animate().cancel();
        banner.setVisibility(GONE);
        animating = false;
        listener = null;
    }
}
