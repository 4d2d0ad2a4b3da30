/*
 * Lays overlay image views over the seat grid of a voice room and plays face animations and
 * speaking waves on them. After a layout change that moves the RecyclerView vertically, the
 * visible seat items are measured in window coordinates. Their centre points go into
 * AvRoomDataManager.mMicPointMap, and two layers of 80dp ImageViews (micViews and giftViews) are
 * placed over them, keyed by mic position. Chat room events and EventBus ReceiveFaceEvents are
 * handled only while the view is attached. Each looks up a user's mic position and plays a
 * drawable on the matching overlay. KTV mode swaps the adapter and remaps child indexes to
 * positions.
 */
package com.minevo.doudou.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.KtvMicAdapter;
import com.minevo.doudou.avroom.adapter.MicActionListener;
import com.minevo.doudou.avroom.adapter.MicListAdapter;
import com.minevo.doudou.avroom.adapter.RoomMicAdapter;
import com.minevo.doudou.avroom.ktv.KtvView;
import com.minevo.doudou.ui.face.FaceAnimationFactory;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.event.ReceiveFaceEvent;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 麦位视图
 */

public class MicroView extends RelativeLayout implements View.OnLayoutChangeListener {
    private RecyclerView recyclerView;
    private KtvView ktvView;

    /**
     * offsetX and offsetY are subtracted at half size from seat centres to give the point stored
     * in the shared map, and itemWidth and itemHeight size the overlay views. All four are set to
     * 80dp in initView.
     */
    private int offsetX;
    private int offsetY;
    private int itemWidth;
    private int itemHeight;
    /**
     * Keys are mic positions, which are the child index minus one in normal mode, so nine children
     * give keys -1 to 7. micViews receives faces from ReceiveFaceEvent, and giftViews receives
     * those from chat room events.
     */
    private SparseArray<ImageView> micViews;
    private SparseArray<ImageView> giftViews;
    private Context context;
    /**
     * Created in onAttachedToWindow and disposed in onDetachedFromWindow, so chat room events only
     * reach this view while it is attached.
     */
    private Disposable chatRoomEventDisposable;

    private boolean ktvMode; // 是否为卡拉OK模式
    private MicActionListener itemClickListener;
    // ktv模式下的麦位顺序映射
    private int[] ktvMicOrder = new int[]{1, 5, 2, 6, 0, 3, 7, 4, 8};
    /**
     * Inverse of ktvMicOrder, mapping a seat position back to a child index: ktvMicOrder sends
     * child 0 to position 1, and this sends position 1 back to child 0. Both arrays must be
     * changed together.
     */
    private int[] ktvMicOrderReversed = new int[]{4, 0, 2, 5, 7, 1, 3, 6, 8};

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Kept so bindAdapter can hand it to every adapter created by later mode switches. The current
     * adapter gets it at once only if it is a MicListAdapter.
     */
    public void setOnMicroItemClickListener(MicActionListener listener){
        itemClickListener = listener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof MicListAdapter){
            ((MicListAdapter)recyclerView.getAdapter()).setListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These registrations are undone in onDetachedFromWindow, so every attach must be paired
        // with a detach, since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        recyclerView.addOnLayoutChangeListener(this);
        //监听聊天室消息
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        MicroView.this.onRoomEvent(roomEvent);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnLayoutChangeListener(this);
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    /**
     * Event code 0 and codes not listed are ignored. The three face branches differ only in the
     * onAvatar, sent and onScreen flags they pass on, and each casts the message attachment to
     * FaceAttachment, so those events must carry one.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 45:
                //显示表情包
                showFace((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, false, false);
                break;
            case 46:
                showFace((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), false, true, true);
                break;
            case 13:
                // 开启波浪动画
                startWaves(roomEvent.getMicPositionList());
                break;
            case 48:
                // 清除表情
                clearFaceOfUser((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment());
                break;
            case 47:
                // 显示表情
                showFace((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the gift-layer overlay of the attachment's sender. A position below -1, or a seat
     * with no overlay yet, is ignored.
     */
    private void clearFaceOfUser(FaceAttachment customAttachment) {
        int micPosition = AvRoomDataManager.get().getMicPosition(customAttachment.getUid());
        if (micPosition < -1) return;
        ImageView imageView = giftViews.get(micPosition);
        if (imageView == null) return;
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

    /**
     * Chat room faces always go to the gift layer (isClear true). A null or empty receiver list
     * does nothing.
     */
    private void showFace(FaceAttachment customAttachment, boolean onAvatar, boolean sent, boolean onScreen) {
        List<FaceReceiveInfo> faceReceiveInfos = customAttachment.getFaceReceiveInfos();
        if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
            showFaces(faceReceiveInfos, true, onAvatar, sent, onScreen);
        }
    }

    public SparseArray<ImageView> buildMicViews() {
        return buildMicViews(null);
    }

    /**
     * Replaces the shared mMicPointMap on every call. Passing an existing array reuses its views
     * and only moves them, so new ImageViews are added to this layout only for keys not yet
     * present. It reads the RecyclerView's current children, so it must run after layout; with no
     * children the array comes back unchanged and the map is emptied.
     */
    public SparseArray<ImageView> buildMicViews(SparseArray<ImageView> imageViews) {
        if (imageViews == null) imageViews = new SparseArray<>(9);
        SparseArray<Point> pointSparseArray = new SparseArray<>();
        int childCount = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + childCount);
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            // The key is this position minus one: in normal mode child 0 gets key -1, while in KTV
            // mode child 0 becomes position 1 and key 0.
            int position = ktvPosition(i);
            int[] rec = new int[2];
            int[] recNick = new int[2];
            View microLayout = itemView.findViewById(R.id.micro_layout);
            View tvNick = itemView.findViewById(R.id.nick);
            microLayout = microLayout != null ? microLayout : itemView;
            microLayout.getLocationInWindow(rec);
            tvNick.getLocationInWindow(recNick);

            // Window coordinates of the top-left of an offsetX by offsetY box centred on the seat.
            // For example, a seat at x 100 with width 120 and offsetX 240 px gives 100 + 60 - 120
            // = 40.
            int x = rec[0] + microLayout.getWidth() / 2 - offsetX / 2;
            int y = rec[1] + microLayout.getHeight() / 2 - offsetY / 2;


            ImageView imageView = imageViews.get(position - 1);

            LayoutParams lp2 = new LayoutParams(itemWidth, itemHeight);
            microLayout.getLocationInWindow(rec);
            int[] location0 = new int[2];
            this.getLocationInWindow(location0);
            // Margins are relative to this view, so its own window location is subtracted, which
            // centres an itemWidth by itemHeight overlay on the seat.
            lp2.leftMargin = rec[0] - location0[0] + microLayout.getWidth() / 2 - itemWidth / 2;
            lp2.topMargin = rec[1] - location0[1] + microLayout.getHeight() / 2 - itemHeight / 2;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageViews.put(position - 1, imageView);
                imageView.setLayoutParams(lp2);
                this.addView(imageView);
            } else {
                imageView.setLayoutParams(lp2);
            }
            pointSparseArray.put(position - 1, new Point(x, y));
        }
        // Shared state read by other code; onReceiveFace rebuilds both layers when this map
        // doesn't hold nine entries.
        AvRoomDataManager.get().mMicPointMap = pointSparseArray;
        return imageViews;
    }

    /**
     * Unchecked cast, so the recycler must hold a MicListAdapter. initView and bindAdapter always
     * install one, and release depends on it.
     */
    public MicListAdapter getAdapter(){
        return (MicListAdapter) recyclerView.getAdapter();
    }

    /**
     * Binds the default RoomMicAdapter and sets every size to 80dp. The overlay arrays start empty
     * and are filled only after the first qualifying layout change.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.layout_micro_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ktvView = (KtvView) findViewById(R.id.view_ktv);
        recyclerView.addOnLayoutChangeListener(this);
        // 绑定
        new RoomMicAdapter(this.context).setupRecycler(recyclerView);
        offsetX = DensityUtil.dip2px(this.context, 80);
        offsetY = DensityUtil.dip2px(this.context, 80);
        itemWidth = DensityUtil.dip2px(this.context, 80);
        itemHeight = DensityUtil.dip2px(this.context, 80);
        micViews = new SparseArray<>(9);
        giftViews = new SparseArray<>(9);
    }

    /**
     * True while no refresh is queued. onLayoutChange clears it when posting and refreshMicPoints
     * sets it again, so a burst of layout changes queues one rebuild.
     */
    private boolean layoutPending = true;

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only vertical moves or height changes trigger a rebuild; purely horizontal changes are
        // ignored.
        if (top == oldTop && bottom == oldBottom) return;
        if (layoutPending) {
            layoutPending = false;
            // Posted rather than run now, so the children are measured at their final positions.
            recyclerView.post(this::refreshMicPoints);
        }
    }

    public void refreshMicPoints() {
        layoutPending = true;
        micViews = buildMicViews(micViews);
        giftViews = buildMicViews(giftViews);
    }

    /**
     * ktvMode is set before binding so later ktvPosition lookups use the KTV order. The engine's
     * KTV mode is opened only if it isn't already open.
     */
    public void switchToKtv(){
        ktvMode = true;
        ktvView.setVisibility(VISIBLE);
        bindAdapter(new KtvMicAdapter(context));
        if (!RtcEngineManager.get().isOpenKtv()) {
            RtcEngineManager.get().openKtvModel();
        }
    }

    public void switchToNormal(){
        ktvMode = false;
        ktvView.setVisibility(GONE);
        bindAdapter(new RoomMicAdapter(context));
        // Closed unconditionally, unlike the guarded open in switchToKtv.
        RtcEngineManager.get().closeKtvModel();
    }

    /**
     * The listener given earlier through setOnMicroItemClickListener is reapplied to each new
     * adapter.
     */
    private void bindAdapter(MicListAdapter adapter) {
        adapter.setupRecycler(recyclerView);
        adapter.setListener(itemClickListener);
    }

    private int ktvPosition(int position){
        return ktvMode ? ktvMicOrder[position] : position;
    }

    public void startWaves(List<Integer> speakerList) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < speakerList.size(); i++) {
            int position = speakerList.get(i);
            // Turns a mic position into the normal-mode child index, so position -1 becomes child
            // 0. In KTV mode ktvMicOrderReversed then maps it to the real child. Indexes not below
            // the child count, and items without a waveview, are skipped.
            position += 1;
            if (position < childCount) {
                int offset = ktvPositionReversed(position);
                View itemView = recyclerView.getChildAt(offset);
                WaveView waveView = (WaveView) itemView.findViewById(R.id.waveview);
                if (waveView != null) {
                    waveView.start();
                }
            }
        }
    }

    private int ktvPositionReversed(int position){
        return ktvMode ? ktvMicOrderReversed[position] : position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent receiveFaceEvent) {
        // Nine points are expected, one per seat. Any other count means the map was replaced, so
        // both layers are rebuilt, reusing their overlay views.
        List<FaceReceiveInfo> faceReceiveInfos = receiveFaceEvent.getFaceReceiveInfos();
        // 查看micPointMap是否被修改掉
        if (AvRoomDataManager.get().mMicPointMap == null ||
                AvRoomDataManager.get().mMicPointMap.size() != 9) {
            this.micViews = buildMicViews(this.micViews);
            this.giftViews = buildMicViews(this.giftViews);
        }

        if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
            // Unlike chat room faces, these go to the micViews layer with all three flags true.
            showFaces(faceReceiveInfos, false, true, true, true);
        }
    }

    /**
     * For each receiver, finds the mic position, skips positions below -1 and seats without an
     * overlay, then loads an animation sized to the overlay. isClear picks giftViews when true and
     * micViews when false.
     */
    @SuppressLint("CheckResult")
    private void showFaces(List<FaceReceiveInfo> faceReceiveInfos, boolean isClear, boolean onAvatar, boolean sent, boolean onScreen) {
        for (FaceReceiveInfo faceReceiveInfo : faceReceiveInfos) {
            int micPosition = AvRoomDataManager.get().getMicPosition(faceReceiveInfo.getUid());
            if (micPosition < -1) continue;
            ImageView imageView = isClear ? giftViews.get(micPosition) : micViews.get(micPosition);
            if (imageView == null) continue;
            // Loading is asynchronous. On error the drawable passed on is null, and
            // applyFaceDrawable ignores a null drawable, so a failed load leaves the overlay as it
            // was.
            FaceAnimationFactory.loadFaceAnimation(faceReceiveInfo, context,
                    imageView.getWidth(), imageView.getHeight(),
                    onAvatar, sent, onScreen)
                    .subscribe((drawable, throwable) -> applyFaceDrawable(imageView, drawable, throwable));
        }
    }

    /**
     * Stops any animation already on the view before swapping in the new one, then plays the new
     * one once.
     */
    private static void applyFaceDrawable(ImageView iv_pet, AnimationDrawable drawable, Throwable t) throws Exception {
        if (drawable != null) {
            Drawable tempView = iv_pet.getDrawable();
            if (tempView != null && tempView instanceof AnimationDrawable) {
                ((AnimationDrawable) tempView).stop();
                iv_pet.clearAnimation();
            }
            iv_pet.setImageDrawable(drawable);
            iv_pet.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            drawable.setOneShot(true);
            drawable.start();
        }
    }

    /**
     * 重置所有麦位
     */
    public void release() {
        // Resets the adapter and every visible seat holder, then clears the mic layer only. The
        // gift layer is cleared by hideDragons and resetMicItem.
        getAdapter().release();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof MicListAdapter.MicViewHolder) {
                ((MicListAdapter.MicViewHolder) holder).reset();
            }
        }
        // Keys start at -1, so the loop walks -1 to size - 2; for nine entries that is keys -1 to
        // 7.
        for (int i = -1; i < this.micViews.size() - 1; i++) {
            ImageView imageView = this.micViews.get(i);
            if (imageView == null) continue;
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
        }
    }

    /**
     * 清空当前显示的礼物
     *
     * @param micPosition
     */
    public void resetMicItem(int micPosition) {
        // micPosition is a giftViews key, that is a mic position; a position with no overlay is
        // ignored.
        ImageView imageView = this.giftViews.get(micPosition);
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        imageView.clearAnimation();

    }

    /**
     * 清空麦上的所有礼物
     */
    public void hideDragons() {
        // Same key range as in release: -1 to size - 2.
        for (int i = -1; i < this.giftViews.size() - 1; i++) {
            ImageView imageView = this.giftViews.get(i);
            if (imageView == null) continue;
            imageView.setImageDrawable(null);
            imageView.clearAnimation();
        }
    }
}
