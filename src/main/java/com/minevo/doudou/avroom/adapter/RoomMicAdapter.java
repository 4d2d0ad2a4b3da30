/*
 * Lays out the standard room's mic seats in a four-column grid. Position 0 is the full-width owner
 * seat, position 8 is a special seat with star and rotating-chair animations, and every other
 * position is a regular seat. Display position p reads its data from AvRoomDataManager at mic
 * position p − 1, and a holder with no data is reset. The holders build on CharmMicHolder, which,
 * when the room shows gift values, observes the seat's GiftValueData to show the charm count; for
 * large counts, a long press opens a popup with the exact value. BossMicHolder adds the room
 * description, tag and leave-mode display, and KingMicHolder runs animations that depend on
 * whether its seat is occupied.
 */
package com.minevo.doudou.avroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.goldbox.BoxAnimations;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.minevo.xchat_android_core.utils.ActivityUtil;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class RoomMicAdapter extends MicListAdapter {
    public RoomMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setupRecycler(RecyclerView recyclerView) {
        // The layout manager is set before setAdapter because setAdapter triggers
        // onAttachedToRecyclerView, which only installs the span lookup when it finds a
        // GridLayoutManager.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 is the owner seat, 0 a regular seat, and
        // anything else (2) the special seat.
        if (viewType == 1) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new BossMicHolder(root);
        } else if (viewType == 0) {
            View bucketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new CharmMicHolder(bucketView);
        } else {
            View bucketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new KingMicHolder(bucketView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The owner seat at position 0 is looked up at mic position -1, and position 8 at mic
        // position 7.
        RoomQueueInfo info = manager.getRoomQueueMemberInfoByMicPosition(position - 1);
        if (info == null) {
            ((MicViewHolder) holder).reset();
            return;
        }
        ((MicViewHolder) holder).bind(info, position - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Position 0 takes all four spans, so it fills the first row alone; positions 1 to 4 then
        // fill row two and 5 to 8 row three, which puts the special seat at the end of the third
        // row.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 8) {
            return 2;
        } else {
            return 0;
        }
    }

    class CharmMicHolder extends MicViewHolder {

        /**
         * Either view can be absent from a layout; isViewMissing guards every use.
         */
        TextView charmValueView;
        View charmClickView;

        CharmMicHolder(View itemView) {
            super(itemView);
            charmValueView = itemView.findViewById(R.id.tv_charm_value);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            if (isViewMissing()) return;
            if (AvRoomDataManager.get().isShowGiftValue()) {
                // The charm area is hidden when the seat has no mic info, or no member, unless the
                // room is in leave mode and this is the owner seat (position -1).
                if (info == null
                        || info.mRoomMicInfo == null
                        || (info.mChatRoomMember == null
                        && !(AvRoomDataManager.get().isLeaveMode && position == -1))) {
                    charmClickView.setVisibility(View.GONE);
                    return;
                }

                GiftValueData data = info.giftValueData;
                // A seat without gift data returns here, leaving the charm area's visibility
                // unchanged.
                if (data == null) return;

                charmClickView.setVisibility(View.VISIBLE);

                // observeForever is not tied to a lifecycle, so each new observer is stored on the
                // data through its setter, and removeObserver runs first on every rebind.
                data.removeObserver();

                Observer<Boolean> observerShow = show -> updateCharmVisibility(show);
                data.getLdShow().observeForever(observerShow);
                data.setShowObserver(observerShow);

                Observer<Long> observerValue = charm -> updateCharmValue(charm);
                data.getLdValue().observeForever(observerValue);
                data.setValueObserver(observerValue);
            } else {
                charmClickView.setVisibility(View.GONE);
            }
        }

        private void updateCharmVisibility(Boolean show) {
            if (show != null && show) {
                charmClickView.setVisibility(View.VISIBLE);
            } else {
                charmClickView.setVisibility(View.GONE);
            }
        }

        private void updateCharmValue(Long charm) {
            if (charm == null) return;
            if (isViewMissing()) return;
            charmValueView.setText(GiftValueFormat.longToString(charm));
            // The long-click listener is replaced on each value update, so the popup always shows
            // the latest value.
            charmClickView.setOnLongClickListener(view -> showCharmPopup(charm, view));
        }

        private boolean showCharmPopup(Long charm, View v) {
            // Values under 1,000,000 show no popup and return false, so the long press is not
            // consumed. Values of 100,000,000 or more read "99999999+": 5,000,000 shows "5000000",
            // and 123,456,789 shows "99999999+".
            if (charm < 1000000) {
                return false;
            }
            View view = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
            SuperTextView charmView = view.findViewById(R.id.stv_mic_charm_value);
            charmView.setText(charm >= 100000000 ? "99999999+" : String.valueOf(charm));
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The activity is dimmed to 0.7 alpha while the popup is open; the dismiss listener
            // restores it.
            ActivityUtil.addAlpha(context, 0.7f);

            // The content is measured unconstrained so its width is known before the popup is
            // placed.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int popupWidth = popupWindow.getContentView().getMeasuredWidth();

            int[] tmpLocation = new int[2];
            charmClickView.getLocationOnScreen(tmpLocation);
            // Space from the charm view's left edge to the right edge of the screen, minus 1dp.
            int buttonLeftMargin = DensityUtil.getScreenWidth(context) - tmpLocation[0] - DensityUtil.dip2px(context, 1);
            // By default, the popup is shifted left by half its width, so it is centred on the
            // view's left edge.
            int xOffset = popupWidth / 2;
            int yOffset = 0;
            // Not enough room on the right: move the arrow and shift the popup
            if (buttonLeftMargin < popupWidth / 2) {
                View arrowView = view.findViewById(R.id.iv_center_arrow);
                View arrowMoveView = view.findViewById(R.id.iv_move_arrow);
                arrowView.setVisibility(View.GONE);
                arrowMoveView.setVisibility(View.VISIBLE);
                if (arrowMoveView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) arrowMoveView.getLayoutParams()).leftMargin = popupWidth / 2 + popupWidth / 2 - buttonLeftMargin - DensityUtil.dip2px(context, 6.5);
                }
                xOffset = popupWidth / 2 + popupWidth / 2 - buttonLeftMargin + DensityUtil.dip2px(context, 2);
            }
            // showAsDropDown places the popup below the anchor; lifting it 58.5dp puts it above
            // the charm view.
            yOffset = DensityUtil.dip2px(context, 58.5);
            popupWindow.showAsDropDown(charmClickView, -xOffset, -yOffset);
            popupWindow.setOnDismissListener(() -> restoreAlpha());

            return true;
        }

        private void restoreAlpha() {
            ActivityUtil.removeAlpha(context);
        }

        private boolean isViewMissing() {
            return charmValueView == null || charmClickView == null;
        }
    }

    public class BossMicHolder extends CharmMicHolder {
        SuperTextView roomTypeView;
        TextView roomDescView;

        ImageView stateView;
        View contributeView;
        TextView leaveModeLabel;
        CircleImageView leaveModeBg;

        BossMicHolder(View itemView) {
            super(itemView);
            roomTypeView = itemView.findViewById(R.id.stv_room_type);
            roomDescView = itemView.findViewById(R.id.tv_room_desc);
            stateView = itemView.findViewById(R.id.tv_state);
            contributeView = itemView.findViewById(R.id.contribute_list);
            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = itemView.findViewById(R.id.iv_bg_leave_mode);
            roomDescView.setOnClickListener(this);
            roomTypeView.setOnClickListener(this);
            contributeView.setOnClickListener(this);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            // The room description and tag are refreshed first; the leave-mode display is then
            // decided by whether the seat has a member.
            bindRoomInfo();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) return;
            if (info.mChatRoomMember == null) {
                // An empty owner seat in leave mode shows the leave label and background, with the
                // avatar and nick held by AvRoomDataManager, and hides the lock and up icons.
                if (roomInfo.isLeaveMode()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBg.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    ImageLoader.loadUserHead(avatarImage.getContext(), AvRoomDataManager.get().avatar, avatarImage);
                    nickText.setText(AvRoomDataManager.get().nick);
                } else {
                    leaveModeBg.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                leaveModeBg.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }
        }

        void bindRoomInfo() {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            // With an empty description, only users who are neither owner nor admin see the "no
            // description" text; for owners and admins, the view keeps its previous text.
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                roomDescView.setText(roomInfo.getRoomDesc());
            } else {
                String currentId = String.valueOf(AuthModel.get().getCurrentUid());
                if (!AvRoomDataManager.get().isRoomOwner(currentId) && !AvRoomDataManager.get().isRoomAdmin(currentId)) {
                    roomDescView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
                }
            }
            roomTypeView.setText(roomInfo.getRoomTag());
        }

        @Override
        public void reset() {
            // Restores the default description and tag text for a seat with no data.
            super.reset();
            roomDescView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            roomTypeView.setText("聊天");
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }
    }

    public class KingMicHolder extends CharmMicHolder {

        /**
         * The three stars pulse one after another in a loop.
         */
        ImageView[] starViews = new ImageView[3];
        ImageView chairView;
        FrameLayout kingView;
        FrameLayout kingBgView;

        /**
         * Counts the pulses started; 0 means no star chain is running, so rebinding an empty seat
         * never starts a second chain.
         */
        private int animIndex;
        private ValueAnimator starAnimator;
        private RotateAnimation chairRotate;

        KingMicHolder(View itemView) {
            super(itemView);
            starViews[0] = itemView.findViewById(R.id.iv_star1);
            starViews[1] = itemView.findViewById(R.id.iv_star2);
            starViews[2] = itemView.findViewById(R.id.iv_star3);
            chairView = itemView.findViewById(R.id.iv_boss_chair);
            kingView = itemView.findViewById(R.id.fl_king);
            kingBgView = itemView.findViewById(R.id.fl_king_bg);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            ChatRoomMember member = info.mChatRoomMember;
            upImage.setImageResource(R.drawable.bg_micro_8);
            // Created once per holder: a full turn about its centre every 6 seconds, linear,
            // repeating without end.
            if (chairRotate == null) {
                chairRotate = new RotateAnimation(0, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                chairRotate.setDuration(6000);
                chairRotate.setFillAfter(true);
                chairRotate.setRepeatMode(Animation.RESTART);
                chairRotate.setInterpolator(new LinearInterpolator());
                chairRotate.setRepeatCount(Animation.INFINITE);
            }
            // A seat is empty when it has no member, or its account is empty or converts to 0 or
            // less. Empty seats show the king view and run the star chain; occupied seats reset
            // the counter, stop the stars, and spin the chair background instead.
            if (member == null || TextUtils.isEmpty(member.getAccount()) || AccountUtils.toLong(member.getAccount()) <= 0) {
                kingView.setVisibility(View.VISIBLE);
                kingBgView.setVisibility(View.GONE);
                chairRotate.cancel();
                if (animIndex == 0) {
                    startStarAnimation();
                }
            } else {
                animIndex = 0;
                kingView.setVisibility(View.GONE);
                if (starAnimator != null) {
                    starAnimator.removeAllListeners();
                    starAnimator.cancel();
                }
                kingBgView.setVisibility(View.VISIBLE);
                kingBgView.startAnimation(chairRotate);
            }
        }

        private void startStarAnimation() {
            animIndex++;
            // The star is picked by counter modulo 3. The first call (counter 1) pulses the second
            // star, then the third, then the first, and so on.
            starAnimator = BoxAnimations.createPulseAnimator(starViews[animIndex % starViews.length]);
            starAnimator.start();
            // Each finished pulse starts the next one, so the chain runs until removeAllListeners
            // and cancel are called on the current animator.
            starAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startStarAnimation();
                    starAnimator.removeListener(this);
                }
            });
        }

        @Override
        public void reset() {
            // Stops both the chair rotation and the star chain when the seat has no data.
            super.reset();
            if (chairRotate != null) {
                chairRotate.cancel();
            }
            if (starAnimator != null) {
                starAnimator.removeAllListeners();
                starAnimator.cancel();
            }
        }
    }
}
