/*
 * Abstract base of the room page binding. A subclass constructor passes in the views and this
 * class keeps them in final fields, while the subclass supplies the setters for the room info, the
 * click handler and the hidden flag. Two views get two names each, so code using either name
 * reaches the same object. setClick and setGiftEffect forward to the abstract setters, so callers
 * can use the names other bindings use.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.avroom.widget.GiftV2View;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Base of the room page binding (fragment_chatroom_game_main). The title text is also roomTitle and
 * the third action icon is also the KTV treasure box icon, the names the room fragment uses.
 */
public abstract class RoomDetailBinding extends ViewDataBinding {
    public final FrameLayout boxNotifyContainer;
    public final ImageButton ibAction;
    public final ImageView ivPrettyNumber;
    public final ImageView ivHideable;
    public final ImageView ivHighQuality;
    public final ImageView ivThirdAction;
    public final ImageView ivKtvTreasureBox;
    public final ImageView ivSecondAction;
    public final LinearLayout llAction;
    public final TextView tvRoomId;
    public final ImageView ivRoomLock;
    public final ImageView ivFirstAction;
    public final TextView tvAction;
    public final TextView roomTitle;
    public final TextView tvOnlineNum;
    /**
     * Values stored for the subclass's bindings. mHidden is boxed and may be null.
     */
    protected RoomInfo mRoomInfo;
    protected View.OnClickListener mClickHandler;
    protected Boolean mHidden;

    protected RoomDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout boxNotifyContainer, FrameLayout fmContent, GiftV2View giftView, ImageButton ibAction,
            ImageView ivPrettyNumber, ImageView ivHideable, ImageView ivHighQuality, ImageView ivThirdAction,
            ImageView ivSecondAction, LinearLayout llAction, LinearLayout llTitle, SVGAImageView roomCarSvga,
            TextView tvRoomId, ImageView ivRoomLock, ImageView ivFirstAction, TextView tvAction,
            TextView tvOnlineNum) {
        super(bindingComponent, root, localFieldCount);
        this.boxNotifyContainer = boxNotifyContainer;
        this.ibAction = ibAction;
        this.ivPrettyNumber = ivPrettyNumber;
        this.ivHideable = ivHideable;
        this.ivHighQuality = ivHighQuality;
        // The chained assignment stores one object under both fields, so a change made through
        // ivKtvTreasureBox also shows on ivThirdAction.
        this.ivThirdAction = this.ivKtvTreasureBox = ivThirdAction;
        this.ivSecondAction = ivSecondAction;
        this.llAction = llAction;
        this.tvRoomId = tvRoomId;
        this.ivRoomLock = ivRoomLock;
        this.ivFirstAction = ivFirstAction;
        // The same sharing applies here: roomTitle and tvAction are one TextView.
        this.tvAction = this.roomTitle = tvAction;
        this.tvOnlineNum = tvOnlineNum;
    }

    public abstract void setRoomInfo(RoomInfo roomInfo);

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /** hidden hides the "effects off" icon. */
    public abstract void setHidden(Boolean hidden);

    public void setClick(View.OnClickListener click) {
        // Only forwards the listener; which views it reaches depends on the subclass's
        // setClickHandler.
        setClickHandler(click);
    }

    /** The "effects off" icon shows while the room plays no gift effects. */
    public void setGiftEffect(boolean giftEffect) {
        // The flag is passed on unchanged and autoboxed: true gives setHidden(true), which hides
        // the icon, and false shows it.
        setHidden(giftEffect);
    }
}
