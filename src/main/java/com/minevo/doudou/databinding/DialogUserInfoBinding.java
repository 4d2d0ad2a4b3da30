/*
 * Declares the user card dialog's views and variables for a subclass that does the binding. The
 * constructor stores the views it is given as fields. Several others are accepted but not kept,
 * and the attention button is stored under two names. The subclass implements setClickListener and
 * setUserInfo, and setClick forwards to the former so callers may use either name.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Base of the user card dialog binding (dialog_user_info). The attention button, the menu frame,
 * the menu flexbox, the mic list, the family row and the age badge also carry the names the
 * dialog uses for them.
 */
public abstract class DialogUserInfoBinding extends ViewDataBinding {
    /**
     * tvAction and attentionBtn always hold the same view, assigned together in the constructor.
     */
    public final TextView tvAction;
    public final TextView attentionBtn;
    public final CircleImageView ivAvatar;
    public final ImageButton ibAction;
    public final TextView tvFansNum;
    public final RelativeLayout rlRoot;
    public final FrameLayout menuContainer;
    public final FlexboxLayout menuFlexbox;
    public final ImageView ivHeadwear;
    public final ImageView ivPrettyNo;
    public final ImageView ivCharmLevel;
    public final ImageView ivExperLevel;
    public final ImageView ivDefUserTag;
    public final LinearLayout familyLayout;
    public final TextView tvNick;
    public final RecyclerView micRecyclerView;
    public final TextView tvErbanNo;
    public final TextView familyName;
    public final SuperTextView ageView;
    public final TextView tvSecondaryAction;
    public final TextView tvTertiaryAction;
    /**
     * Protected state the subclass writes in its setters and reads when binding.
     */
    protected View.OnClickListener clickListener;
    protected UserInfo userInfo;

    /**
     * idLayout, line2, llLevel, llyAttention and rlBg are accepted but not stored, so they are not
     * reachable from this type. The argument order must match what the subclass passes.
     */
    protected DialogUserInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView tvAction, CircleImageView ivAvatar, ImageButton ibAction, TextView tvFansNum,
            RelativeLayout rlRoot, FrameLayout menuContainer, FlexboxLayout menuFlexbox, LinearLayout idLayout,
            ImageView ivHeadwear, ImageView ivPrettyNo, ImageView ivCharmLevel, ImageView ivExperLevel,
            ImageView ivDefUserTag, View line2, LinearLayout familyLayout, LinearLayout llLevel,
            LinearLayout llyAttention, TextView tvNick, RecyclerView micRecyclerView, RelativeLayout rlBg,
            TextView tvErbanNo, TextView familyName, SuperTextView ageView, TextView tvSecondaryAction,
            TextView tvTertiaryAction) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its observable field slots
        // from it.
        super(bindingComponent, root, localFieldCount);
        // One TextView fills both names, so changing tvAction also changes what attentionBtn
        // points to.
        this.tvAction = this.attentionBtn = tvAction;
        this.ivAvatar = ivAvatar;
        this.ibAction = ibAction;
        this.tvFansNum = tvFansNum;
        this.rlRoot = rlRoot;
        this.menuContainer = menuContainer;
        this.menuFlexbox = menuFlexbox;
        this.ivHeadwear = ivHeadwear;
        this.ivPrettyNo = ivPrettyNo;
        this.ivCharmLevel = ivCharmLevel;
        this.ivExperLevel = ivExperLevel;
        this.ivDefUserTag = ivDefUserTag;
        this.familyLayout = familyLayout;
        this.tvNick = tvNick;
        this.micRecyclerView = micRecyclerView;
        this.tvErbanNo = tvErbanNo;
        this.familyName = familyName;
        this.ageView = ageView;
        this.tvSecondaryAction = tvSecondaryAction;
        this.tvTertiaryAction = tvTertiaryAction;
    }

    /**
     * Implemented by the subclass; setClick relies on it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Implemented by the subclass, which decides how the card views are refreshed from the user.
     */
    public abstract void setUserInfo(UserInfo userInfo);

    public void setClick(View.OnClickListener click) {
        // Forwards to setClickListener, so both names lead to the same subclass code.
        setClickListener(click);
    }
}
