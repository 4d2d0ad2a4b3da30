/*
 * Concrete binding for the chat-room layout. It maps the inflated view tree into a 19-slot array
 * and hands the views to the base class. A bitmask of dirty variables lets each scheduled
 * executeBindings pass re-apply only what changed. Setting the click listener marks its bit and
 * requests a rebind, after which the listener is attached to seven views; the message and
 * attachment setters only store their values. Each pass also flushes pending bindings of the
 * music-player stub once that stub has been inflated.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.widget.BottomView;
import com.minevo.doudou.avroom.widget.MessageView;
import com.minevo.doudou.avroom.widget.MicroView;

public class AvRoomChatBinding extends AvRoomChatBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_ktv_top, 8);
        viewsWithIds.put(R.id.micro_view, 9);
        viewsWithIds.put(R.id.message_view, 10);
        viewsWithIds.put(R.id.fl_speedy_message, 11);
        viewsWithIds.put(R.id.rv_speedy_message, 12);
        viewsWithIds.put(R.id.iv_close_speedy_message, 13);
        viewsWithIds.put(R.id.bottom_view, 14);
        viewsWithIds.put(R.id.iv_treasure_box, 15);
        viewsWithIds.put(R.id.input_layout, 16);
        viewsWithIds.put(R.id.input_edit, 17);
        viewsWithIds.put(R.id.vs_music_player, 18);
    }

    /**
     * The flags start with every bit set, and the constructor's invalidateAll narrows them to 0x8.
     * They are only read or written inside synchronized(this) blocks.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mRoot;

    public AvRoomChatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 is one past the highest slot used, 18 for the music-player stub; a smaller
        // count would leave no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    /**
     * Slots are cast by position, not in slot order. For example, ivBack comes from slot 3 and
     * bottomView from slot 14, so a layout change means updating these indices together with
     * viewsWithIds and the slot count.
     */
    private AvRoomChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (BottomView) bindings[14]
                , (ImageView) bindings[6]
                , (FrameLayout) bindings[11]
                , (EditText) bindings[17]
                , (RelativeLayout) bindings[16]
                , (TextView) bindings[7]
                , (ImageView) bindings[13]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[8]
                , (MessageView) bindings[10]
                , (MicroView) bindings[9]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[12]
                , (SuperTextView) bindings[5]
                , new ViewStubProxy((ViewStub) bindings[18]));
        // Clears the binding tags that mapBindings read to find these views, leaving each view's
        // tag free for other use.
        this.ivBack.setTag(null);
        this.ivSend.setTag(null);
        this.tvSendText.setTag(null);
        this.ivMicSwitch.setTag(null);
        this.ivEmoji.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.ivGift.setTag(null);
        this.stvLabel.setTag(null);
        // Links the proxy to this binding so a binding inflated from the stub later is attached to
        // this one.
        this.vsMusicPlayer.setContainingBinding(this);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so listeners are applied even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing into them; 0x8 is part of the 0xa mask in
            // executeBindings, so the next pass re-applies the listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches by variable id to the typed setter. A value of the wrong type throws
        // ClassCastException at the cast, and any id not listed returns false with nothing stored.
        if (8 == variableId) {
            setChatRoomMessage((com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage) variable);
        } else if (19 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (6 == variableId) {
            setCustomAttachment((com.minevo.xchat_android_core.im.custom.bean.CustomAttachment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChatRoomMessage(@Nullable com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage chatRoomMessage) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.chatRoomMessage = chatRoomMessage;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The bit is set before requestRebind so the scheduled pass sees it. A null listener is
        // stored too, and the next pass then removes the listeners from all seven views.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setCustomAttachment(@Nullable com.minevo.xchat_android_core.im.custom.bean.CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setter that runs during this pass
        // therefore sets fresh bits and gets another pass, instead of having its change wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0xa is 0x2 | 0x8, so the listener is re-applied when it changed or after invalidateAll.
        // Example: right after construction the flags are 0x8, and 0x8 & 0xa is nonzero, so the
        // listener, possibly still null, is applied.
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivBack.setOnClickListener(clickListener);
            this.ivSend.setOnClickListener(clickListener);
            this.tvSendText.setOnClickListener(clickListener);
            this.ivMicSwitch.setOnClickListener(clickListener);
            this.ivEmoji.setOnClickListener(clickListener);
            this.ivGift.setOnClickListener(clickListener);
            this.stvLabel.setOnClickListener(clickListener);
        }
        // getBinding stays null until the stub is inflated. Once it exists, its pending bindings
        // are executed in the same pass as this binding's own.
        if (vsMusicPlayer.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(vsMusicPlayer.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): chatRoomMessage
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): customAttachment
        flag 3 (0x8L): null
    flag mapping end*/
}
