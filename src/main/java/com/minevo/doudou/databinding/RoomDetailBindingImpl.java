/*
 * Binds a room detail layout from three variables: a RoomInfo, a click handler and a Boolean
 * hidden flag. Each setter ORs its own bit into mDirtyFlags and requests a rebind. executeBindings
 * then shows the high-quality icon only when audioQuality is 2, hides the hideable icon when
 * hidden is true, and attaches the one click handler to six action views. With no observable
 * slots, changes made inside RoomInfo after it is set reach the views only when setRoomInfo or
 * invalidateAll is called again.
 */
package com.minevo.doudou.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

public class RoomDetailBindingImpl extends RoomDetailBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 9);
        sViewsWithIds.put(R.id.iv_beautiful, 10);
        sViewsWithIds.put(R.id.room_id, 11);
        sViewsWithIds.put(R.id.room_lock, 12);
        sViewsWithIds.put(R.id.tv_online_num, 13);
        sViewsWithIds.put(R.id.fm_content, 14);
        sViewsWithIds.put(R.id.room_car_svga, 15);
        sViewsWithIds.put(R.id.gift_view, 16);
        sViewsWithIds.put(R.id.fl_box_notify, 17);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public RoomDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen views: indices 0 to 8 come from layout tags and 9 to 17 from the ids in
        // sViewsWithIds. The id-only views are passed to the base class but bound to nothing here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private RoomDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index picks the view mapBindings stored at that slot, so the argument order
        // must stay in step with the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[14]
            , (com.minevo.doudou.avroom.widget.GiftV2View) bindings[16]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            );
        this.ibAction.setTag(null);
        this.ivHideable.setTag(null);
        this.ivHighQuality.setTag(null);
        this.ivThirdAction.setTag(null);
        this.ivSecondAction.setTag(null);
        this.llAction.setTag(null);
        // The root RelativeLayout at index 0 is held in this class's own field rather than passed
        // to the base constructor.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivFirstAction.setTag(null);
        this.tvAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and lies in each of the masks 0x9, 0xc and 0xa, so
                // every view group is rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 19 and 13 map to the three setters, and other ids return false. A value of the
        // wrong type makes the cast throw ClassCastException.
        if (4 == variableId) {
            setRoomInfo((com.minevo.xchat_android_core.room.bean.RoomInfo) variable);
        }
        else if (19 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (13 == variableId) {
            setHidden((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoomInfo(@Nullable com.minevo.xchat_android_core.room.bean.RoomInfo RoomInfo) {
        this.mRoomInfo = RoomInfo;
        synchronized(this) {
            // 0x1 selects only the audio-quality group (mask 0x9).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // 0x2 selects only the click-listener group (mask 0xa).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setHidden(@Nullable java.lang.Boolean Hidden) {
        this.mHidden = Hidden;
        synchronized(this) {
            // 0x4 selects only the hideable-icon group (mask 0xc).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter call during this pass marks the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomInfo roomInfo = mRoomInfo;
        android.view.View.OnClickListener clickHandler = mClickHandler;
        java.lang.Boolean hidden = mHidden;
        boolean audioQualityEq2 = false;
        int audioQualityVisibility = 0;
        boolean hiddenUnboxed = false;
        int hiddenVisibility = 0;
        int audioQuality = 0;

        // Example: RoomInfo quality 2 gives VISIBLE, while quality 1, or a null RoomInfo read as
        // 0, gives GONE.
        if ((dirtyFlags & 0x9L) != 0) {
            // read roomInfo.audioQuality
            audioQuality = roomInfo != null ? roomInfo.getAudioQuality() : 0;

            audioQualityEq2 = (audioQuality) == (2);
            if((dirtyFlags & 0x9L) != 0) {
                if(audioQualityEq2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read audioQuality == 2 ? View.VISIBLE : View.GONE
            audioQualityVisibility = ((audioQualityEq2) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read safeUnbox(hidden)
            hiddenUnboxed = ViewDataBinding.safeUnbox(hidden);

            if((dirtyFlags & 0xcL) != 0) {
                if(hiddenUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // read hidden ? View.GONE : View.VISIBLE
            hiddenVisibility = ((hiddenUnboxed) ? (View.GONE) : (View.VISIBLE));
        }
        // All six action views share one listener, which receives the clicked view as its
        // argument. A null handler clears the listener on all six.
        if ((dirtyFlags & 0xaL) != 0) {
            this.ibAction.setOnClickListener(clickHandler);
            this.ivThirdAction.setOnClickListener(clickHandler);
            this.ivSecondAction.setOnClickListener(clickHandler);
            this.llAction.setOnClickListener(clickHandler);
            this.ivFirstAction.setOnClickListener(clickHandler);
            this.tvAction.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.ivHideable.setVisibility(hiddenVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.ivHighQuality.setVisibility(audioQualityVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): roomInfo
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): hidden
        flag 3 (0x8L): null
        flag 4 (0x10L): roomInfo.audioQuality == 2 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): roomInfo.audioQuality == 2 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): hidden ? View.GONE : View.VISIBLE
        flag 7 (0x80L): hidden ? View.GONE : View.VISIBLE
    flag mapping end*/
}
