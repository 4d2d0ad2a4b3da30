/*
 * Abstract data-binding base for a chat-room layout. It holds final references to the 18 views a
 * concrete binding resolves from the inflated layout, plus three bindable variables: a chat-room
 * message, a custom attachment and a click listener. A subclass finds the views and passes them to
 * the constructor in parameter order. It also implements the setters, which mark its own dirty
 * flags and schedule a rebind.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.avroom.widget.BottomView;
import com.minevo.doudou.avroom.widget.MessageView;
import com.minevo.doudou.avroom.widget.MicroView;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Callers read the public view fields directly; each field is assigned once in the constructor and
 * never reassigned.
 */
public abstract class AvRoomChatBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final BottomView bottomView;
    @NonNull
    public final ImageView ivSend;
    @NonNull
    public final FrameLayout flSpeedyMessage;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final RelativeLayout inputLayout;
    @NonNull
    public final TextView tvSendText;
    @NonNull
    public final ImageView ivCloseSpeedyMessage;
    @NonNull
    public final ImageView ivMicSwitch;
    @NonNull
    public final ImageView ivEmoji;
    @NonNull
    public final ImageView ivTreasureBox;
    @NonNull
    public final LinearLayout llKtvTop;
    @NonNull
    public final MessageView messageView;
    @NonNull
    public final MicroView microView;
    @NonNull
    public final ImageView ivGift;
    @NonNull
    public final RecyclerView rvSpeedyMessage;
    @NonNull
    public final SuperTextView stvLabel;
    /**
     * This field wraps a ViewStub, not an inflated view, so the music-player layout and its
     * binding exist only after the stub has been inflated.
     */
    @NonNull
    public final ViewStubProxy vsMusicPlayer;
    @Bindable
    protected ChatRoomMessage chatRoomMessage;
    @Bindable
    protected CustomAttachment customAttachment;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * localFieldCount is the number of observable local fields the superclass watches for changes.
     * Each view argument is stored in the field of the same name, so a subclass must pass them in
     * exactly this order.
     */
    protected AvRoomChatBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ivBack
            , BottomView bottomView
            , ImageView ivSend
            , FrameLayout flSpeedyMessage
            , EditText inputEdit
            , RelativeLayout inputLayout
            , TextView tvSendText
            , ImageView ivCloseSpeedyMessage
            , ImageView ivMicSwitch
            , ImageView ivEmoji
            , ImageView ivTreasureBox
            , LinearLayout llKtvTop
            , MessageView messageView
            , MicroView microView
            , ImageView ivGift
            , RecyclerView rvSpeedyMessage
            , SuperTextView stvLabel
            , ViewStubProxy vsMusicPlayer) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.bottomView = bottomView;
        this.ivSend = ivSend;
        this.flSpeedyMessage = flSpeedyMessage;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.tvSendText = tvSendText;
        this.ivCloseSpeedyMessage = ivCloseSpeedyMessage;
        this.ivMicSwitch = ivMicSwitch;
        this.ivEmoji = ivEmoji;
        this.ivTreasureBox = ivTreasureBox;
        this.llKtvTop = llKtvTop;
        this.messageView = messageView;
        this.microView = microView;
        this.ivGift = ivGift;
        this.rvSpeedyMessage = rvSpeedyMessage;
        this.stvLabel = stvLabel;
        this.vsMusicPlayer = vsMusicPlayer;
    }

    /**
     * Only the click listener has an abstract setter here, so code typed to this base can set the
     * listener but must use the concrete class for the message and attachment setters.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
