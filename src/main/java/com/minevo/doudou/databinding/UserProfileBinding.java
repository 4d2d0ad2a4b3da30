/*
 * Concrete binding for a user-profile layout showing avatar, headwear, nick, erbanNo, fans count,
 * charm and exper level images and several action controls. It maps a 25-slot array into the base
 * class. Two variables drive it: a click listener on dirty bit 0x1, attached to four action views,
 * and a UserInfo on bit 0x2. The UserInfo fields are read, turned into strings and visibility
 * values, and pushed into the views through binding adapters. Bit 0x4 forces both groups on the
 * first pass, and each setter stores its value, marks its bit and requests a rebind.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

public class UserProfileBinding extends DialogUserInfoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_bg, 14);
        viewsWithIds.put(R.id.ll_level, 15);
        viewsWithIds.put(R.id.tv_gender, 16);
        viewsWithIds.put(R.id.id_layout, 17);
        viewsWithIds.put(R.id.ll_family, 18);
        viewsWithIds.put(R.id.tv_family, 19);
        viewsWithIds.put(R.id.fl_item, 20);
        viewsWithIds.put(R.id.flexbox, 21);
        viewsWithIds.put(com.minevo.doudou.R.id.recyclerView, 22);
        viewsWithIds.put(R.id.line_2, 23);
        viewsWithIds.put(R.id.lly_attention, 24);
    }

    private long mDirtyFlags = -1L;

    public UserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is one past the highest slot used, 24 for lly_attention.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }

    private UserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast by position, with the root RelativeLayout from slot 0 passed fifth. A
        // layout change therefore needs these indices, viewsWithIds and the slot count updated
        // together.
        super(bindingComponent, root, 0
                , (TextView) bindings[12]
                , (CircleImageView) bindings[1]
                , (android.widget.ImageButton) bindings[10]
                , (TextView) bindings[9]
                , (RelativeLayout) bindings[0]
                , (FrameLayout) bindings[20]
                , (FlexboxLayout) bindings[21]
                , (LinearLayout) bindings[17]
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (View) bindings[23]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[22]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[8]
                , (TextView) bindings[19]
                , (SuperTextView) bindings[16]
                , (TextView) bindings[11]
                , (TextView) bindings[13]);
        // Clears the binding tags of the 14 views in slots 0 to 13; views in slots 14 to 24 were
        // found by id and keep their tags.
        this.tvAction.setTag(null);
        this.ivAvatar.setTag(null);
        this.ibAction.setTag(null);
        this.tvFansNum.setTag(null);
        this.rlRoot.setTag(null);
        this.ivHeadwear.setTag(null);
        this.ivPrettyNo.setTag(null);
        this.ivCharmLevel.setTag(null);
        this.ivExperLevel.setTag(null);
        this.ivDefUserTag.setTag(null);
        this.tvNick.setTag(null);
        this.tvErbanNo.setTag(null);
        this.tvSecondaryAction.setTag(null);
        this.tvTertiaryAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of both masks used below, 0x5 and 0x6, so the first pass applies the
            // listeners and the user data together.
            mDirtyFlags = 0x4L;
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
        // Handles ids 19 and 1 only; any other id returns false.
        if (19 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (1 == variableId) {
            setUserInfo((com.minevo.xchat_android_core.user.bean.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under id 19 to registered property callbacks, then schedules the pass
        // that applies it.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable com.minevo.xchat_android_core.user.bean.UserInfo userInfo) {
        // Null is accepted. The next pass then shows fans count and erbanNo as "0", hides the
        // pretty-number and def-user images, and passes null avatar, headwear and level URLs to
        // the adapters.
        this.userInfo = userInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at a default so a null userInfo or userLevelVo still yields a value
        // for each view below.
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.minevo.xchat_android_core.user.bean.UserInfo userInfo = this.userInfo;
        com.minevo.xchat_android_core.level.UserLevelVo userInfoUserLevelVo = null;
        int userInfoDefUserTwoViewVISIBLEViewGONE = 0;
        long userInfoErbanNoLong = 0;
        int userInfoHasPrettyErbanNoViewVISIBLEViewGONE = 0;
        java.lang.String userInfoFansNum = null;
        int userInfoDefUser = 0;
        boolean userInfoHasPrettyErbanNo = false;
        com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo userInfoUserHeadwear = null;
        java.lang.String userInfoUserLevelVoExperUrl = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoNick = null;
        long userInfoFansNumLong = 0;
        java.lang.String userInfoUserLevelVoCharmUrl = null;
        java.lang.String userInfoErbanNo = null;
        boolean userInfoDefUserTwo = false;

        // 0x6 is the userInfo bit plus the full-rebind bit; a listener-only change, flags 0x1,
        // skips all user-data work.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null userInfo every getter is skipped and the defaults above stay: 0 for the
            // numbers, false for hasPrettyErbanNo, null for strings and objects.
            if (userInfo != null) {
                // read userInfo.fansNum
                userInfoFansNumLong = userInfo.getFansNum();
                // read userInfo.erbanNo
                userInfoErbanNoLong = userInfo.getErbanNo();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.defUser
                userInfoDefUser = userInfo.getDefUser();
                // read userInfo.userHeadwear
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
                // read userInfo.hasPrettyErbanNo
                userInfoHasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (userInfoHasPrettyErbanNo) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read String.valueOf(userInfo.fansNum)
            userInfoFansNum = String.valueOf(userInfoFansNumLong);
            // read String.valueOf(userInfo.erbanNo)
            userInfoErbanNo = String.valueOf(userInfoErbanNoLong);


            // read userInfo.defUser == 2
            userInfoDefUserTwo = (userInfoDefUser) == (2);
            // read userInfo.hasPrettyErbanNo ? View.VISIBLE : View.GONE
            userInfoHasPrettyErbanNoViewVISIBLEViewGONE = ((userInfoHasPrettyErbanNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (userInfoDefUserTwo) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A user without a userLevelVo leaves both level URLs null, and they are passed to
            // setNomalUrl as they are.
            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                userInfoUserLevelVoExperUrl = userInfoUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                userInfoUserLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
            }
            // read userInfo.defUser == 2 ? View.VISIBLE : View.GONE
            userInfoDefUserTwoViewVISIBLEViewGONE = ((userInfoDefUserTwo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x5 is the listener bit plus the full-rebind bit. One listener serves all four action
        // views, and a null listener removes it from each of them.
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvAction.setOnClickListener(clickListener);
            this.ibAction.setOnClickListener(clickListener);
            this.tvSecondaryAction.setOnClickListener(clickListener);
            this.tvTertiaryAction.setOnClickListener(clickListener);
        }
        // Image URLs and headwear go through the ViewAdapter binding adapters, text goes through
        // TextViewBindingAdapter, and the two computed visibilities are set directly on their
        // image views.
        if ((dirtyFlags & 0x6L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.ivAvatar, userInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFansNum, userInfoFansNum);
            com.minevo.doudou.bindadapter.ViewAdapter.headWearUrl(this.ivHeadwear, userInfoUserHeadwear);
            this.ivPrettyNo.setVisibility(userInfoHasPrettyErbanNoViewVISIBLEViewGONE);
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.ivCharmLevel, userInfoUserLevelVoCharmUrl);
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.ivExperLevel, userInfoUserLevelVoExperUrl);
            this.ivDefUserTag.setVisibility(userInfoDefUserTwoViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvErbanNo, userInfoErbanNo);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
