/*
 * Shows the room's gift and magic-emoji animations as child views layered over the room screen.
 * Gifts arrive from the room event stream or from the public show methods and are turned into
 * GiftReceiveInfo lists. Each entry flies as an icon from the sender's mic point to the receiver's
 * mic point. When the summed price reaches 520, one summary entry goes through GiftHandler 200 ms
 * later into a queue that GiftEffectView plays one at a time, asking for the next one through
 * playNextGift. Magic entries fly as pooled SVGA views along a quadratic path, and entries flagged
 * for explosion play in turn in one shared explode view, chained by the handler. release, also run
 * on detach, clears the gift queue, pending handler messages and the pool, and disposes the event
 * subscription.
 */
package com.minevo.doudou.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.ObjectPool;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.utils.InitialUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ScreenUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 房间礼物与魔法表情动画
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {

    /**
     * One SVGA view shared by every explode animation, so explosions cannot overlap and must be
     * chained through magicQueue and the handler.
     */
    private SVGAImageView magicExplodeView;
    /**
     * Child from the inflated layout that plays the banner effect for one GiftReceiveInfo at a
     * time and reports completion back through playNextGift.
     */
    private GiftEffectView giftEffectView;
    /**
     * Gift summaries waiting while giftEffectView is busy, in arrival order; the head is removed
     * when it is started.
     */
    private List<GiftReceiveInfo> pendingGifts;
    /**
     * Explode animations waiting to play. The head entry is the one playing now, and it is removed
     * when its playback ends or when it cannot be played.
     */
    private List<MagicReceivedInfo> magicQueue;
    /**
     * Size in pixels of flying gift icons and pooled SVGA views, 80dp each way, set once in init.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Screen size captured once in init and used for fallback start points when a sender has no
     * mic point.
     */
    private int screenWidth;
    private int screenHeight;
    private int giftIconSize;
    private Context context;
    /**
     * Parses SVGA files from a URL in loadSvga when the URL is not already in svgaCache.
     */
    private SVGAParser svgaParser;
    /**
     * Pool of SVGAImageViews reused for flying magic effects; it holds this view only weakly.
     */
    private SvgaViewPool svgaPool;
    /**
     * Parsed SVGA entities keyed by the exact URL string; entries are added after every successful
     * load and nothing in this class removes them.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache;
    /**
     * Delivers what=0 gift summaries and what=1 magic explosions; it holds this view weakly, so
     * messages that outlive it are dropped.
     */
    private GiftHandler handler;
    /**
     * Set by release; recycleView reads it and stops removing pooled views from this layout once
     * it is true.
     */
    private boolean released = false;
    /**
     * Subscription made in init and disposed in release; until then the lambda keeps this view
     * reachable from the event stream.
     */
    private Disposable chatEventSubscription;



    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init has to run before any show method because it creates
     * the lists, handler, pool and child references they use.
     */
    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fields are created in an order that later steps depend on: the layout is inflated before
     * findViewById, and the event subscription comes last so an incoming event finds the lists,
     * handler and pool already built.
     */
    private void init(Context context) {
        this.context = context;
        svgaParser = new SVGAParser(context);
        svgaCache = new HashMap<>(20);
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // view, which is why findViewById below finds gift_effect_view and magic_explode_view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        giftIconSize = DensityUtil.dip2px(context, 90.0);
        itemWidth = DensityUtil.dip2px(context, 80.0);
        itemHeight = DensityUtil.dip2px(context, 80.0);
        pendingGifts = new ArrayList<>();
        giftEffectView = findViewById(R.id.gift_effect_view);
        giftEffectView.setGiftEffectListener(this);
        handler = new GiftHandler(this);
        magicQueue = new ArrayList<>();
        magicExplodeView = findViewById(R.id.magic_explode_view);
        svgaPool = new SvgaViewPool(this);
        // The subscription is kept in a field so release can dispose it; without that, events
        // would keep reaching a released view.
        chatEventSubscription = IMNetEaseManager.get().
                getChatRoomEventObservable().subscribe(this::onRoomEvent);
    }

    /**
     * Routes room events by code: 81 carries one gift and goes to showGift, 82 carries a list of
     * lucky gifts and goes to showLuckyGifts; other codes are ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        switch (roomEvent.getEvent()) {
            case 81:
                showGift(roomEvent.getGiftReceiveInfo());
                break;
            case 82:
                showLuckyGifts(roomEvent.getMultiLuckyGiftReceiveInfos());
                break;
        }
    }

    /**
     *  添加一个礼物动画
     *
     * @param giftReceiveInfo 礼物信息
     */
    public void showGift(GiftReceiveInfo giftReceiveInfo) {
        // Wraps the single gift in a one-element list so it follows the lucky-gift path, which
        // plays the bag animation; showSingleGift sends the same kind of input through
        // showGiftList instead.
        List<GiftReceiveInfo> giftList = new ArrayList<GiftReceiveInfo>();
        giftList.add(giftReceiveInfo);
        showLuckyGiftEffect(giftList);
    }

    /**
     * 幸运礼物推送动画
     *
     * @param multiLuckyGiftReceiveInfos 幸运礼物信息
     */
    public void showLuckyGifts(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        // A null list is logged and reported to the crash reporter without any animation; an empty
        // list passes through and showLuckyGiftEffect then does nothing.
        if (multiLuckyGiftReceiveInfos != null) {
            List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            for (MultiLuckyGiftReceiveInfo multiLuckyGiftReceiveInfo : multiLuckyGiftReceiveInfos) {
                // Only these eight fields are carried into each plain GiftReceiveInfo; everything
                // else stays at the new object's defaults.
                GiftReceiveInfo multiGiftReceiveInfo = new GiftReceiveInfo();
                multiGiftReceiveInfo.setUid(multiLuckyGiftReceiveInfo.getUid());
                multiGiftReceiveInfo.setGiftNum(multiLuckyGiftReceiveInfo.getGiftNum());
                multiGiftReceiveInfo.setTargetUid(multiLuckyGiftReceiveInfo.getTargetUid());
                multiGiftReceiveInfo.setNick(multiLuckyGiftReceiveInfo.getNick());
                multiGiftReceiveInfo.setGiftId(multiLuckyGiftReceiveInfo.getGiftId());
                multiGiftReceiveInfo.setAvatar(multiLuckyGiftReceiveInfo.getAvatar());
                multiGiftReceiveInfo.setGift(multiLuckyGiftReceiveInfo.getGiftInfo());
                multiGiftReceiveInfo.setLuckGiftId(multiLuckyGiftReceiveInfo.getLuckGiftId());
                giftReceiveInfos.add(multiGiftReceiveInfo);
            }
            showLuckyGiftEffect(giftReceiveInfos);
        } else {
            LogUtil.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * 展示幸运礼物特效动画
     */
    private void showLuckyGiftEffect(List<GiftReceiveInfo> giftReceiveInfos) {
        // An empty list returns at once, so no bag, icon or banner appears.
        if (giftReceiveInfos.size() > 0) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // The lucky-bag id comes from the first entry only and drives both the bag frame
            // animation and the summary's gift.
            int luckyGiftId = giftReceiveInfos.get(0).getLuckGiftId();
            com.coorchice.library.c.a.a("luckyGiftId = " + luckyGiftId + "giftId=" + giftReceiveInfos.get(0).getGiftId());
            // The id is first looked up in the cached gift list; on a miss, the type-3 gifts from
            // GiftModel are scanned, and the loop has no break, so the last one that is not a red
            // bag wins.
            GiftInfo lukryGiftInfo = findGiftById(luckyGiftId);
            if (lukryGiftInfo == null) {
                List<GiftInfo> giftInfos = GiftModel.get().getGiftInfosByType(3);

                if (giftInfos != null) {
                    for (GiftInfo giftInfo : giftInfos) {
                        if (!InitialUtils.isRedBag(giftInfo.getGiftId())) {
                            lukryGiftInfo = giftInfo;
                        }
                    }
                }
            }
            // Without a current room or a resolvable lucky gift, the method stops here, before any
            // bag animation or flying icon.
            if (roomInfo == null || lukryGiftInfo == null) {
                return;
            }

            //播放福袋帧动画，1.4 秒后移除
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                ImageView levelFrameView = createLuckyBagView(luckyGiftId);
                handler.postDelayed(() -> removeGiftView(levelFrameView), 1400);
            }

            // totlePrice adds up price times count over every entry, and topPrice tracks the
            // highest price among entries that have an effect URL.
            int totlePrice = 0;
            int topPrice = 0;
            //显示礼物飞舞动画
            int count = giftReceiveInfos.size();
            for (int i = 0; i < count; i++) {
                GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(i);
                // The sender's point is looked up directly in the mic point map and may be null;
                // playGiftEffect then starts the icon at the top center. The target goes through
                // getMicPoint, which never returns null.
                SparseArray<Point> points = AvRoomDataManager.get().mMicPointMap;
                // The gift carried in the message is preferred, and GiftModel is asked only when
                // that gift is missing or has no image URL.
                GiftInfo lukryGiftInfo1 = giftReceiveInfo.getGift();
                if(lukryGiftInfo1 == null || TextUtils.isEmpty(lukryGiftInfo1.getGiftUrl())){
                    lukryGiftInfo1 = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                }
                playGiftEffect(points.get(AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid())), getMicPoint(giftReceiveInfo.getTargetUid()), lukryGiftInfo1);

                totlePrice += (lukryGiftInfo1.getGoldPrice() * giftReceiveInfo.getGiftNum());

                // Only gifts that have an effect and a vgg URL count, and the strictly higher
                // price wins, so ties keep the earlier one. With prices 100 then 300, the 300
                // gift's URL ends up on lukryGiftInfo. This changes that GiftInfo object in place.
                if (lukryGiftInfo1.isHasEffect() && !StringUtil.isEmpty(lukryGiftInfo1.getVggUrl())) {
                    if (lukryGiftInfo1.getGoldPrice() > topPrice) {
                        topPrice = lukryGiftInfo1.getGoldPrice();
                        lukryGiftInfo.setHasEffect(true);
                        lukryGiftInfo.setVggUrl(lukryGiftInfo1.getVggUrl());
                    }
                }
            }

            // For example, three entries of one 200-coin gift give 600, so the banner is queued;
            // two such entries give 400, and only the flying icons play.
            if (totlePrice < 520) {
                return;
            }
            // The summary copies sender and target from the first entry but takes the lucky gift's
            // id and GiftInfo, sets personCount to the number of entries and totalCoin to the sum.
            Message msg = Message.obtain();
            msg.what = 0;
            GiftReceiveInfo giftReceiveInfo0 = giftReceiveInfos.get(0);
            GiftReceiveInfo giftReceiveInfo1 = new GiftReceiveInfo();
            giftReceiveInfo1.setUid(giftReceiveInfo0.getUid());
            giftReceiveInfo1.setGiftNum(giftReceiveInfo0.getGiftNum());
            giftReceiveInfo1.setTargetUid(giftReceiveInfo0.getTargetUid());
            giftReceiveInfo1.setNick(giftReceiveInfo0.getNick());
            giftReceiveInfo1.setGiftId(lukryGiftInfo.getGiftId());
            giftReceiveInfo1.setAvatar(giftReceiveInfo0.getAvatar());
            giftReceiveInfo1.setTargetAvatar(giftReceiveInfo0.getTargetAvatar());
            giftReceiveInfo1.setTargetNick(giftReceiveInfo0.getTargetNick());
            giftReceiveInfo1.setLuckGiftId(giftReceiveInfo0.getLuckGiftId());
            giftReceiveInfo1.setPersonCount(count);
            giftReceiveInfo1.setTotalCoin(totlePrice);
            giftReceiveInfo1.setGift(lukryGiftInfo);
            msg.obj = giftReceiveInfo1;
            // GiftHandler queues it 200 ms later, and only if the hosting Activity is not
            // destroyed by then.
            handler.sendMessageDelayed(msg, 200);
        }
    }

    private void removeGiftView(ImageView view) {
        removeView(view);
    }

    /**
     * Linear search of the cached gift list that skips null items; returns null when the cache is
     * missing, empty or has no match.
     */
    @Nullable
    private GiftInfo findGiftById(int giftId) {
        GiftListInfo giftListInfo = DemoCache.readGiftList();
        if (giftListInfo != null && !CollectionUtils.isEmpty(giftListInfo.getGift())) {
            for (GiftInfo tamp : giftListInfo.getGift()) {
                if (tamp != null && tamp.getGiftId() == giftId) {
                    return tamp;
                }
            }
        }
        return null;
    }

    private ImageView createLuckyBagView(int giftId) {
        // Red-bag ids get the red bag frames and every other id gets the lucky bag frames.
        int giftFrameRes = InitialUtils.isRedBag(giftId) ? R.drawable.anim_red_bag : R.drawable.anim_lucky_bag;
        // The cast needs both drawable resources to be AnimationDrawables.
        AnimationDrawable giftFrameDrawable = (AnimationDrawable) getResources().getDrawable(giftFrameRes);
        ImageView giftFrameView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        giftFrameView.setLayoutParams(params);
        giftFrameView.setImageDrawable(giftFrameDrawable);
        // The view is added to this layout before the frames start, and the caller is responsible
        // for removing it.
        addView(giftFrameView);
        giftFrameDrawable.start();
        return giftFrameView;
    }

    /**
     * Fast variant used by the lucky-gift path: 2500 ms, and the icon stays invisible until 40% of
     * the run.
     */
    private void playGiftEffect(Point start, Point end, GiftInfo giftInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }

        // The screen center is the waypoint every icon passes through on its way to the target.
        Point control = new Point();
        control.x = ScreenUtils.getScreenWidth(context) / 2;
        control.y = ScreenUtils.getScreenHeight(context) / 2;
        //这里做个转换，控制点x，y坐标

        final ImageView giftView = new ImageView(context);
        FrameLayout.LayoutParams params;

        // A null start means the sender has no mic point, so the icon starts horizontally
        // centered, 25dp from the top, with a start point that matches those margins.
        if (start == null) {
            start = new Point(ScreenUtils.getScreenWidth(context) / 2 - itemWidth / 2, DensityUtil.dip2px(context, 25.0));
            params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            params.leftMargin = screenWidth / 2 - itemWidth / 2;
            params.topMargin = DensityUtil.dip2px(context, 25.0);
        } else {
            params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            params.leftMargin = start.x;
            params.topMargin = start.y;
        }

        giftView.setLayoutParams(params);
        giftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(giftView);
        ImageLoader.loadImageNoAnimate(context, giftInfo.getGiftUrl(), giftView);

        // Translation values are offsets from the start margins. At 0.2 the icon's center reaches
        // the screen center: with screen width 1080, start.x 100 and itemWidth 240, x is 540 − 100
        // − 120 = 320.
        Keyframe kfx1 = Keyframe.ofFloat(0f, 0);
        Keyframe kfxc = Keyframe.ofFloat(.2f, control.x - start.x - itemWidth / 2);//控制点
        Keyframe kfx2 = Keyframe.ofFloat(.4f, control.x - start.x - itemWidth / 2);
        kfx2.setInterpolator(new AccelerateDecelerateInterpolator());
        // kfx2 and kfx3 share fraction 0.4 and the same value, so x sits at the center only at
        // that moment and then eases toward the target over the last 60%.
        Keyframe kfx3 = Keyframe.ofFloat(.4f, control.x - start.x - itemWidth / 2);
        kfx3.setInterpolator(new AccelerateDecelerateInterpolator());
        // The final offset does not subtract half the icon size, so the icon's top-left corner,
        // not its center, lands on the target's mic point.
        Keyframe kfx4 = Keyframe.ofFloat(1, end.x - start.x);
        kfx4.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy1 = Keyframe.ofFloat(0, 0);
        Keyframe kfyc = Keyframe.ofFloat(.2f, control.y - start.y - itemHeight / 2);
        Keyframe kfy2 = Keyframe.ofFloat(.4f, control.y - start.y - itemHeight / 2);
        kfy2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy3 = Keyframe.ofFloat(.4f, control.y - start.y - itemHeight / 2);
        kfy3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy4 = Keyframe.ofFloat(1, end.y - start.y);
        kfy4.setInterpolator(new AccelerateDecelerateInterpolator());
        // Scale rises from 0.2 to 1 at 0.2 and to 1.8 at 0.4. Three keyframes share fraction 0.4,
        // with 1.8, 2.6 and 2, and the scale then shrinks back to 0.2 by the end.
        Keyframe kfs1 = Keyframe.ofFloat(0, 0.2f);
        Keyframe kfs2 = Keyframe.ofFloat(.2f, 1);
        Keyframe kfs3 = Keyframe.ofFloat(.4f, 1.8f);
        Keyframe kfs4 = Keyframe.ofFloat(.4f, 2.6f);
        Keyframe kfs5 = Keyframe.ofFloat(.4f, 2f);
        Keyframe kfs6 = Keyframe.ofFloat(1, 0.2f);
        // Alpha stays 0 from start to 0.4 because both ends of that span are 0, so the icon is
        // hidden for the first 1000 ms of 2500 and fully shown from 0.4 on.
        Keyframe kfa1 = Keyframe.ofFloat(0, 0f);
        Keyframe kfa3 = Keyframe.ofFloat(.4f, 0f);
        Keyframe kfa4 = Keyframe.ofFloat(.4f, 0f);
        Keyframe kfa5 = Keyframe.ofFloat(.4f, 0f);
        Keyframe kfa6 = Keyframe.ofFloat(.4f, 1f);
        Keyframe kfa7 = Keyframe.ofFloat(1, 1f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe("translationX", kfx1, kfxc, kfx2, kfx3, kfx4);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe("translationY", kfy1, kfyc, kfy2, kfy3, kfy4);
        PropertyValuesHolder propertyHolder = PropertyValuesHolder.ofKeyframe("scaleX", kfs1, kfs2, kfs3, kfs4, kfs5, kfs6);
        PropertyValuesHolder propertyHolder2 = PropertyValuesHolder.ofKeyframe("scaleY", kfs1, kfs2, kfs3, kfs4, kfs5, kfs6);
        PropertyValuesHolder propertyHolder3 = PropertyValuesHolder.ofKeyframe("alpha", kfa1, kfa3, kfa4, kfa5, kfa6, kfa7);
        // Scale, translation and alpha are animated together on the one view, so all of them share
        // the 2500 ms timeline.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(giftView, propertyHolder, propertyHolder2, translationY, translationX, propertyHolder3);
        animator.setDuration(2500);
        animator.start();
        // The listener is attached after start, which still works because the end event comes on a
        // later frame. Removing the view through its parent gets rid of each icon once it has
        // flown.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) giftView.getParent()).removeView(giftView);
            }
        });
    }

    /**
     * 展示多个礼物
     * @param multiGiftReceiveInfo          多个礼物
     */
    public void showMultiGift(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        // A null input is logged and reported. Otherwise one entry is built per target uid, all
        // sharing sender, count and gift, and they go through showGiftList with no bag animation.
        if (multiGiftReceiveInfo != null) {
            List<Long> targetUids = multiGiftReceiveInfo.getTargetUids();
            List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            for (Long targetUid : targetUids) {
                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
                giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(targetUid);
                giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
                giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
                giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
                giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
                giftReceiveInfos.add(giftReceiveInfo);
            }
            showGiftList(giftReceiveInfos);
        } else {
            LogUtil.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }


    /**
     * 展示魔法表情动画
     *
     * @param magicReceivedInfos 魔法表情信息
     */
    private void showMagicList(List<MagicReceivedInfo> magicReceivedInfos) {

        // When effects are disabled, neither flying effects nor explosions are queued, so
        // magicQueue stays untouched.
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }

        // An empty list or a missing current room also skips everything.
        if (magicReceivedInfos.size() <= 0 || AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }


        // Only the first entry flagged for explosion is kept, so one call adds at most one
        // explosion however many targets are flagged.
        MagicReceivedInfo magicReceivedInfo = null;
        boolean needShowExplodeEffect = false;
        for (MagicReceivedInfo receivedInfo : magicReceivedInfos) {
            if (receivedInfo.isNeedShowExplodeEffect()) {
                needShowExplodeEffect = true;
                magicReceivedInfo = receivedInfo;
                break;
            }
        }

        // Every entry flies, flagged or not. The sender's point may be null, and playMagicEffect
        // then uses its bottom-right fallback.
        for (MagicReceivedInfo magicReceivedInfo2 : magicReceivedInfos) {
            playMagicEffect(
                    AvRoomDataManager.get().mMicPointMap.get(AvRoomDataManager.get().getMicPosition(magicReceivedInfo2.getUid())),
                    getMicPoint(magicReceivedInfo2.getTargetUid()),
                    magicReceivedInfo2);
        }

        // ArrayList.add returns true, so the condition reduces to "flagged, and the queue was
        // empty before this add". When earlier entries are queued, this one waits until
        // playNextMagic makes it the head.
        if (needShowExplodeEffect && magicQueue.add(magicReceivedInfo) && magicQueue.size() == 1) {
            //check whether there is an animation playing
            if (magicExplodeView.a()) {
                return;
            }
            // what=1 with the queue head starts the explosion chain that GiftHandler continues.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = magicQueue.get(0);
            handler.sendMessage(message);
        }

    }


    /**
     * Never returns null. A missing point for the room owner in leave mode falls back to the map
     * entry under key -1. Anything else still missing gets a fixed point 80dp from the left and
     * 35dp from the top.
     */
    private Point getMicPoint(long uid) {
        int position = AvRoomDataManager.get().getMicPosition(uid);
        SparseArray<Point> points = AvRoomDataManager.get().mMicPointMap;
        Point point = points.get(position);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (point == null && roomInfo != null && roomInfo.isLeaveMode() && uid == roomInfo.getUid()) {
            point = points.get(-1);
        }
        if (point == null) {
            point = new Point(DensityUtil.dip2px(context, 80.0), DensityUtil.dip2px(context, 35.0));
        }
        return point;
    }

    /**
     * Path for plain and multi gifts. Unlike the lucky path, GiftModel's copy of the gift is
     * preferred and the carried gift is the fallback, and icons use the slower playGiftEffectSlow.
     */
    private void showGiftList(List<GiftReceiveInfo> giftReceiveInfos) {
        if (giftReceiveInfos.size() > 0 && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            int totlePrice = 0;
            //显示礼物飞舞动画
            int count = giftReceiveInfos.size();
            for (int i = 0; i < count; i++) {
                GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(i);
                SparseArray<Point> points = AvRoomDataManager.get().mMicPointMap;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = giftReceiveInfo.getGift();
                }
                playGiftEffectSlow(points.get(AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid())), getMicPoint(giftReceiveInfo.getTargetUid()), giftInfo);
                totlePrice += (giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum());
            }

            // The same 520 threshold as the lucky path. Here the first entry itself is queued,
            // after personCount is set on it, so the caller's object is changed.
            if (totlePrice < 520) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = 0;
            GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(0);
            giftReceiveInfo.setPersonCount(count);
            msg.obj = giftReceiveInfo;
            handler.sendMessageDelayed(msg, 200);
        }
    }


    /**
     * 魔法表情的位置类型是否为 1，为 1 时按直线运动
     *
     * @return boolean
     */
    private boolean shouldShowExplode(MagicReceivedInfo magicReceivedInfo) {
        // A locally known MagicInfo takes priority, and the message's own position is used only
        // when the magic id is unknown. The result is used only as createPath's linear flag.
        int magicId = magicReceivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return magicReceivedInfo.getPosition() == 1;
        } else {
            return magicInfo.getPosition() == 1;
        }
    }

    /**
     * 获取魔法表情的路径资源
     *
     * @param magicId  魔法Id
     * @param pathAnim 当前路径
     * @return String currentPath
     */
    private String getPathAnim(int magicId, String pathAnim) {
        // The URL sent in the message wins. Otherwise MagicModel's entry is used, and an unknown
        // magic gives "", which makes playMagicEffect skip loading.
        if (!TextUtils.isEmpty(pathAnim)) {
            return pathAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    /**
     * 获取魔法表情的爆炸动画资源
     *
     * @param magicId     魔法Id
     * @param explodeAnim 当前路径
     * @return String currentPath
     */
    private String getExplodeAnim(int magicId, String explodeAnim) {
        // Same priority as getPathAnim. An empty result makes GiftHandler skip straight to the
        // next queued explosion.
        if (!TextUtils.isEmpty(explodeAnim)) {
            return explodeAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getExplodeAnim();
    }

    /**
     * 添加一个礼物动画
     *
     * @param giftReceiveInfo 礼物信息
     */
    public void showSingleGift(GiftReceiveInfo giftReceiveInfo) {
        // Goes through showGiftList, so unlike showGift there is no lucky-bag animation and the
        // slower icon flight is used.
        List<GiftReceiveInfo> giftList = new ArrayList<>();
        giftList.add(giftReceiveInfo);
        showGiftList(giftList);
    }

    /**
     * 展示魔法表情
     *
     * @param magicReceivedInfo 魔法表情信息
     */
    public void showMagic(MagicReceivedInfo magicReceivedInfo) {
        // Wraps one entry so it follows the same flight and explosion rules as a multi-target
        // send.
        List<MagicReceivedInfo> magicReceivedInfos = new ArrayList<>();
        magicReceivedInfos.add(magicReceivedInfo);
        showMagicList(magicReceivedInfos);
    }

    public void showMultiMagic(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        // A null input is ignored silently. Otherwise this view is made visible and one entry is
        // built per target, carrying the explode flag and position type that decide the path and
        // the explosion.
        if (multiMagicReceivedInfo != null) {
            setVisibility(VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();
            List<MagicReceivedInfo> magicReceivedInfos = new ArrayList<>();
            for (Long targetUid : targetUids) {
                MagicReceivedInfo magicReceivedInfo = new MagicReceivedInfo();
                magicReceivedInfo.setUid(multiMagicReceivedInfo.getUid());
                magicReceivedInfo.setNumber(multiMagicReceivedInfo.getNumber());
                magicReceivedInfo.setTargetUid(targetUid);
                magicReceivedInfo.setNick(multiMagicReceivedInfo.getNick());
                magicReceivedInfo.setMagicId(multiMagicReceivedInfo.getMagicId());
                magicReceivedInfo.setAvatar(multiMagicReceivedInfo.getAvatar());
                magicReceivedInfo.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                magicReceivedInfo.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                magicReceivedInfo.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                magicReceivedInfo.setPosition(multiMagicReceivedInfo.getPosition());
                magicReceivedInfos.add(magicReceivedInfo);
            }
            showMagicList(magicReceivedInfos);
        }
    }

    /**
     * Every summary is appended first. If the banner view is idle, playback starts right away and
     * the head is dropped from the list; otherwise the entry waits for playNextGift.
     */
    private void enqueueGift(GiftReceiveInfo giftReceiveInfo) {
        pendingGifts.add(giftReceiveInfo);
        if (!giftEffectView.isAnimating()) {
            giftEffectView.startGiftEffect(giftReceiveInfo);
            pendingGifts.remove(0);
        }
    }

    /**
     * Slow variant used by showGiftList: 3200 ms with no alpha change. The icon holds at the
     * screen center from 0.4 to 0.8, which is 1280 ms to 2560 ms, then flies to the target in the
     * last 640 ms.
     */
    private void playGiftEffectSlow(Point start, Point end, GiftInfo giftInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }

        Point control = new Point();
        control.x = ScreenUtils.getScreenWidth(context) / 2;
        control.y = ScreenUtils.getScreenHeight(context) / 2;
        //这里做个转换，控制点x，y坐标

        final ImageView giftView = new ImageView(context);
        FrameLayout.LayoutParams params;

        // Same top-center fallback as playGiftEffect when the sender has no mic point.
        if (start == null) {
            start = new Point(ScreenUtils.getScreenWidth(context) / 2 - itemWidth / 2, DensityUtil.dip2px(context, 25.0));
            params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            params.leftMargin = screenWidth / 2 - itemWidth / 2;
            params.topMargin = DensityUtil.dip2px(context, 25.0);
        } else {
            params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            params.leftMargin = start.x;
            params.topMargin = start.y;
        }

        giftView.setLayoutParams(params);
        giftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(giftView);
        ImageLoader.loadImageNoAnimate(context, giftInfo.getGiftUrl(), giftView);

        // Offsets are again relative to the start margins. kfx2 and kfx3 have equal values at 0.4
        // and 0.8, and that is what keeps the icon still in the middle.
        Keyframe kfx1 = Keyframe.ofFloat(0f, 0);
        Keyframe kfxc = Keyframe.ofFloat(.2f, control.x - start.x - itemWidth / 2);//控制点
        Keyframe kfx2 = Keyframe.ofFloat(.4f, control.x - start.x - itemWidth / 2);
        kfx2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfx3 = Keyframe.ofFloat(.8f, control.x - start.x - itemWidth / 2);
        kfx3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfx4 = Keyframe.ofFloat(1, end.x - start.x);
        kfx4.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy1 = Keyframe.ofFloat(0, 0);
        Keyframe kfyc = Keyframe.ofFloat(.2f, control.y - start.y - itemHeight / 2);
        Keyframe kfy2 = Keyframe.ofFloat(.4f, control.y - start.y - itemHeight / 2);
        kfy2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy3 = Keyframe.ofFloat(.8f, control.y - start.y - itemHeight / 2);
        kfy3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kfy4 = Keyframe.ofFloat(1, end.y - start.y);
        kfy4.setInterpolator(new AccelerateDecelerateInterpolator());
        // Scale grows 0.2 → 1 → 1.5 → 2 by 0.6, stays at 2 until 0.8, and shrinks to 0.2 while the
        // icon flies to the target.
        Keyframe kfs1 = Keyframe.ofFloat(0, 0.2f);
        Keyframe kfs2 = Keyframe.ofFloat(.2f, 1);
        Keyframe kfs3 = Keyframe.ofFloat(.4f, 1.5f);
        Keyframe kfs4 = Keyframe.ofFloat(.6f, 2f);
        Keyframe kfs5 = Keyframe.ofFloat(.8f, 2f);
        Keyframe kfs6 = Keyframe.ofFloat(1, 0.2f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe("translationX", kfx1, kfxc, kfx2, kfx3, kfx4);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe("translationY", kfy1, kfyc, kfy2, kfy3, kfy4);
        PropertyValuesHolder propertyHolder = PropertyValuesHolder.ofKeyframe("scaleX", kfs1, kfs2, kfs3, kfs4, kfs5, kfs6);
        PropertyValuesHolder propertyHolder2 = PropertyValuesHolder.ofKeyframe("scaleY", kfs1, kfs2, kfs3, kfs4, kfs5, kfs6);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(giftView, propertyHolder, propertyHolder2, translationY, translationX);
        animator.setDuration(3200);
        animator.start();
        // Each icon is removed from its parent when its animation ends, so finished icons do not
        // pile up.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) giftView.getParent()).removeView(giftView);
            }
        });
    }

    /**
     * 生成运动轨迹
     *
     * @param start  起始坐标
     * @param end    终点坐标
     * @param linear 是否直线
     * @return 运动轨迹
     */
    private Path createPath(Point start, Point end, boolean linear) {
        // The path is relative to the start point because it drives translation. The control
        // point's x is half the distance, and its y is minus the mean of the two y values, less a
        // random 0 to 199. Example: start (100,800), end (500,400) and offset 50 give end
        // (400,-400) and control (200,-650).
        Point pointF = new Point(end.x - start.x, end.y - start.y);
        int offset = new Random().nextInt(200);
        Point pointM = new Point(pointF.x / 2, -(start.y + end.y) / 2 - offset);
        Path path = new Path();
        path.moveTo(0, 0);
        // +-50 random
        float random = new Random().nextFloat();
        // nextInt(50) gives 0 to 49, and the sign is negative when the float is 0.5 or less. The
        // same jitter is added to both end coordinates, so the landing point moves diagonally by
        // up to 49 pixels.
        int mode1 = new Random().nextInt(50);
        if (!(random > 0.5f)) {
            mode1 = -mode1;
        }

        //直线
        if (linear) {
            mode1 = 0;
        }

        path.quadTo(pointM.x, pointM.y, pointF.x + mode1, pointF.y + mode1);
        return path;
    }

    /**
     * Called on detach and usable directly. Clearing the handler also drops pending bag removals,
     * queued summaries and explosion messages. Disposing the subscription stops further events
     * reaching this view.
     */
    public void release() {
        released = true;
        pendingGifts.clear();
        giftEffectView.release();
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        magicExplodeView.c();
        magicExplodeView.clearAnimation();
        svgaPool.shutdown();
        if (chatEventSubscription != null) {
            chatEventSubscription.dispose();
        }
    }

    /**
     * Called by GiftEffectView when an effect ends. It starts the oldest waiting summary and
     * removes it, and does nothing when none are waiting.
     */
    @Override
    public void playNextGift() {
        if (pendingGifts != null && pendingGifts.size() > 0) {
            giftEffectView.startGiftEffect(pendingGifts.get(0));
            pendingGifts.remove(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Lookup by exact URL string. A null result makes loadSvga parse from the network.
     */
    private SVGAVideoEntity getCachedSvga(String url) {
        return svgaCache.get(url);
    }

    private void cacheSvga(String url, SVGAVideoEntity sVGAVideoEntity) {
        svgaCache.put(url, sVGAVideoEntity);
    }

    /**
     * Effects disabled means nothing flies. A missing sender point falls back to the bottom-right,
     * itemWidth from the right edge and 50dp above the bottom.
     */
    private void playMagicEffect(Point start, Point end, MagicReceivedInfo magicReceivedInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }

        if (start == null) {
            start = new Point(screenWidth - itemWidth, screenHeight - DensityUtil.dip2px(context, 50.0));
        }
        // The pooled view is placed at the start margins at scale 1.5 before the path URL is
        // known.
        final SVGAImageView svgaView = svgaPool.obtainView(start);
        String pathAnim = getPathAnim(magicReceivedInfo.getMagicId(), magicReceivedInfo.getPathAnim());
        if (TextUtils.isEmpty(pathAnim)) {
            return;
        }
        // On load, from cache or parse, the entity is cached, set to one loop and cleared after
        // stop. The SvgaPlayCallback attached here hands the view back to the pool when its a() is
        // called.
        loadSvga(pathAnim, new SvgaLoadCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                cacheSvga(pathAnim, videoEntity);
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                svgaView.setLoops(1);
                svgaView.setImageDrawable(drawable);
                svgaView.setClearsAfterStop(true);
                svgaView.b();
                svgaView.setCallback(new SvgaPlayCallback(GiftV2View.this, svgaView));
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
        // The flight starts at once, independent of the load, so the view may move before its
        // drawable is set. The same 1000 ms run applies either way.
        Path path = createPath(start, end, shouldShowExplode(magicReceivedInfo));
        ValueAnimator animator;
        // ObjectAnimator's two-property Path overload exists only from Lollipop, so older devices
        // sample the path by length each frame instead.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            animator = ObjectAnimator.ofFloat(0, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] position = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // The position at length × fraction is read into the reused two-float array
                    // and applied as translation.
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * fraction, position, null);
                    svgaView.setTranslationX(position[0]);
                    svgaView.setTranslationY(position[1]);
                }
            });
        } else {
            animator = ObjectAnimator.ofFloat(svgaView, View.TRANSLATION_X,
                    View.TRANSLATION_Y, path);
        }
        animator.setDuration(1000);
        animator.start();
    }

    private void loadSvga(String pathAnim, SvgaLoadCallback callback) {
        try {
            // A cache hit calls the callback synchronously on the caller's thread. A miss needs a
            // valid URL string, and an exception from either step is printed and swallowed without
            // calling the callback.
            SVGAVideoEntity svgaVideoEntity = getCachedSvga(pathAnim);
            if (svgaVideoEntity != null) {
                callback.onComplete(svgaVideoEntity);
            } else {
                URL url = new URL(pathAnim);
                svgaParser.parse(url, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pool of SVGA views bound weakly to the owner. Borrowing goes through obtainView, and
     * returning through recycleView, which is also what the returnObject override calls.
     */
    private static class SvgaViewPool extends ObjectPool {

        @Override
        protected Object createObject() {
            return createView();
        }

        @Override
        public void returnObject(Object obj) {
            recycleView((SVGAImageView) obj);
        }

        private WeakReference<GiftV2View> viewRef;

        SvgaViewPool(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Puts back every property that a flight or playback changes and hides the view. Clearing
         * the callback means an old SvgaPlayCallback can no longer recycle a view that has been
         * handed out again.
         */
        private SVGAImageView resetView(SVGAImageView svgaImageView) {
            svgaImageView.setBackground(null);
            svgaImageView.setImageDrawable(null);
            svgaImageView.clearAnimation();
            svgaImageView.setTranslationX(0);
            svgaImageView.setTranslationY(0);
            svgaImageView.setAlpha(1f);
            svgaImageView.setScaleX(1f);
            svgaImageView.setScaleY(1f);
            svgaImageView.setClearsAfterStop(true);
            svgaImageView.setCallback(null);
            svgaImageView.setVisibility(GONE);
            return svgaImageView;
        }

        /**
         * Returns null when the owner has been collected. Otherwise the borrowed view is reset,
         * positioned at start and enlarged to 1.5, then shown.
         */
        SVGAImageView obtainView(Point start) {
            GiftV2View giftEffectView = viewRef.get();
            if (giftEffectView == null) {
                return null;
            }
            SVGAImageView preView = (SVGAImageView) super.borrowObject();
            preView = resetView(preView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(giftEffectView.itemWidth, giftEffectView.itemHeight);
            preView.setLayoutParams(params);
            // The margins set after setLayoutParams still take effect because the view keeps this
            // same params object.
            params.leftMargin = start.x;
            params.topMargin = start.y;
            preView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            preView.setScaleX(1.5f);
            preView.setScaleY(1.5f);
            // A view kept as a hidden child by recycleView is already in the layout, so it is
            // added only when missing.
            if (giftEffectView.indexOfChild(preView) == -1) {
                giftEffectView.addView(preView);
            }
            preView.setVisibility(VISIBLE);
            return preView;
        }

        /**
         * The view is removed from the layout only when it is attached, the owner is not released,
         * and the owner's context is an Activity that has window focus. Otherwise it stays as a
         * hidden child. Either way it is reset and returned to the pool.
         */
        public void recycleView(SVGAImageView svgaImageView) {
            GiftV2View giftEffectView = viewRef.get();
            if (giftEffectView == null || svgaImageView == null) {
                return;
            }
            int index = giftEffectView.indexOfChild(svgaImageView);
            if (index >= 0 && svgaImageView.isAttachedToWindow() && !giftEffectView.released &&
                    giftEffectView.context instanceof Activity && ((Activity) giftEffectView.context).hasWindowFocus()) {
                giftEffectView.removeViewAt(index);
            }
            super.returnObject(resetView(svgaImageView));
        }

        /**
         * Creates a fresh view with the owner's context, or null when the owner has been
         * collected.
         */
        protected SVGAImageView createView() {
            GiftV2View giftEffectView = viewRef.get();
            if (giftEffectView == null) {
                return null;
            }
            SVGAImageView svgaImageView = new SVGAImageView(giftEffectView.context);
            return svgaImageView;
        }
    }

    /**
     * No-op base so each anonymous callback overrides only what it needs. A subclass that leaves
     * onError alone ignores failures.
     */
    private static class SvgaLoadCallback implements SVGAParser.ParseCompletion {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {

        }

        @Override
        public void onError() {

        }
    }

    /**
     * Holds the owner weakly. The two-argument form also keeps the pooled view to recycle when
     * playback ends.
     */
    private static class SvgaPlayCallback implements SVGACallback {
        private WeakReference<GiftV2View> viewRef;
        private SVGAImageView svgaView;

        SvgaPlayCallback(GiftV2View view) {
            viewRef = new WeakReference<>(view);
        }

        SvgaPlayCallback(GiftV2View view, SVGAImageView svgaImageView) {
            viewRef = new WeakReference<>(view);
            this.svgaView = svgaImageView;
        }

        // 播放结束后停止并回收到对象池
        @Override
        public void a() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            // The one-argument constructor leaves svgaView null, and then there is nothing to
            // recycle.
            if (svgaView == null) {
                return;
            }
            svgaView.a(true);
            view.svgaPool.recycleView(svgaView);
        }

        @Override
        public void b() {

        }

        @Override
        public void a(int i, double v) {

        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that ran
     * init. Holding the owner weakly means queued messages do not keep it alive.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftV2View> viewRef;

        public GiftHandler(GiftV2View giftEffectView) {
            viewRef = new WeakReference<>(giftEffectView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View giftEffectView = viewRef.get();
            if (giftEffectView == null) {
                return;
            }
            // The owner's context has to be an Activity for this cast. what=0 is handled only
            // while that Activity is not destroyed, and such a message arriving after destruction
            // is dropped because it does not match the what=1 branch.
            Activity activity = (Activity) giftEffectView.context;
            if (activity != null && !activity.isDestroyed() && msg.what == 0) {
                GiftReceiveInfo giftReceiveInfo = (GiftReceiveInfo) msg.obj;
                if (giftReceiveInfo != null) {
                    giftEffectView.enqueueGift(giftReceiveInfo);
                }
            } else if (msg.what == 1) {
                if (msg.obj == null) {
                    return;
                }
                MagicReceivedInfo magicReceivedInfo = (MagicReceivedInfo) msg.obj;
                // An explosion with no URL is skipped by advancing the queue, so later entries
                // still play.
                String explodeAnim = giftEffectView.getExplodeAnim(magicReceivedInfo.getMagicId(), magicReceivedInfo.getExplodeAnim());
                if (TextUtils.isEmpty(explodeAnim)) {
                    playNextMagic(giftEffectView);
                    return;
                }
                giftEffectView.loadSvga(explodeAnim, new SvgaLoadCallback() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        GiftV2View giftEffectView = viewRef.get();
                        if (giftEffectView == null) {
                            return;
                        }
                        // The entity is cached and played in the single shared explode view.
                        giftEffectView.cacheSvga(explodeAnim, videoItem);
                        SVGAImageView svgaImageView = giftEffectView.magicExplodeView;
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setLoops(1);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.setClearsAfterStop(true);
                        svgaImageView.b();
                        // The one-argument constructor leaves svgaView null. The override advances
                        // the queue instead of recycling, because the shared explode view is not
                        // pooled.
                        svgaImageView.setCallback(new SvgaPlayCallback(giftEffectView) {
                            @Override
                            public void a() {
                                GiftV2View giftEffectView = GiftHandler.this.viewRef.get();
                                if (giftEffectView == null) {
                                    return;
                                }
                                // Removes the head that just finished and then chains the next
                                // entry, as for explosions that cannot load.
                                GiftHandler.this.playNextMagic(giftEffectView);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // A failed load advances the queue, so one bad explosion does not block
                        // the ones behind it.
                        GiftV2View giftEffectView = viewRef.get();
                        if (giftEffectView == null) {
                            return;
                        }
                        playNextMagic(giftEffectView);
                    }
                });
            }
        }

        /**
         * Expects the finished entry to still be at the head. It removes that entry, then sends
         * the new head as a what=1 message, and the chain stops when the queue is empty.
         */
        private void playNextMagic(GiftV2View giftEffectView) {
            giftEffectView.magicQueue.remove(0);
            if (giftEffectView.magicQueue.size() > 0) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = giftEffectView.magicQueue.get(0);
                sendMessage(message);
            }
        }
    }

}
