/*
 * Abstract base of the me page binding. It holds the user header, level badges, three entry
 * counts, feature list and friend, follow and fan rows as public final views. How the click
 * handler and user info reach those views is left to a subclass. Callers pass data through
 * setUserInfo and setClickHandler or setClick, and the subclass decides how each value is shown.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/** Base of the "me" page binding (fragment_me): the user header, the counts and the feature grid. */
public abstract class FragmentMeBinding extends ViewDataBinding {
    public final ImageView ivHeadWear;
    public final ImageView ivCharmLevel;
    public final ImageView ivGender;
    public final ImageView ivExperLevel;
    public final CircleImageView civAvatar;
    public final TextView tvThirdEntry;
    public final TextView tvSecondEntry;
    public final TextView tvFirstEntry;
    public final RelativeLayout rlUser;
    public final RecyclerView rvFeatures;
    public final LinearLayout llFriends;
    public final LinearLayout llFollows;
    public final LinearLayout llFans;
    public final TextView tvUserId;
    public final TextView tvNick;
    /**
     * Protected so the subclass setters can store and read them; this class never reads either
     * field.
     */
    protected View.OnClickListener mClickHandler;
    protected UserInfo mUserInfo;

    protected FragmentMeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView ivHeadWear, ImageView ivCharmLevel, ImageView ivGender, ImageView ivExperLevel,
            CircleImageView civAvatar, LinearLayout llLevel, TextView tvThirdEntry, TextView tvSecondEntry,
            TextView tvFirstEntry, RelativeLayout rlUser, RecyclerView rvFeatures, LinearLayout llFriends,
            LinearLayout llFollows, LinearLayout llFans, TextView tvUserId, TextView tvNick) {
        // localFieldCount goes straight to ViewDataBinding and must match the number of
        // observables the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.ivCharmLevel = ivCharmLevel;
        this.ivGender = ivGender;
        this.ivExperLevel = ivExperLevel;
        this.civAvatar = civAvatar;
        this.tvThirdEntry = tvThirdEntry;
        this.tvSecondEntry = tvSecondEntry;
        this.tvFirstEntry = tvFirstEntry;
        this.rlUser = rlUser;
        this.rvFeatures = rvFeatures;
        this.llFriends = llFriends;
        this.llFollows = llFollows;
        this.llFans = llFans;
        this.tvUserId = tvUserId;
        this.tvNick = tvNick;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public abstract void setUserInfo(UserInfo userInfo);

    /**
     * Another name for setClickHandler, so both calls run the same subclass code.
     */
    public void setClick(View.OnClickListener click) {
        setClickHandler(click);
    }
}
