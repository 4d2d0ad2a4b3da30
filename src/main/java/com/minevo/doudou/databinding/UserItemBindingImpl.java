/*
 * Fills a user row from a UserInfo. setUserInfo stores the bean, sets dirty bit 0x1 and requests a
 * rebind. executeBindings writes the avatar, the formatted user id, the nickname, the gender icon
 * and the charm and experience level icons. Dirty bits live in a long guarded by the object lock,
 * with 0x2 as the full invalidation bit; 0x4 and 0x8 are set only on the local copy to record the
 * gender branch.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class UserItemBindingImpl extends UserItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // remove_operation is found by id and placed in slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remove_operation, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // Bits marking which bindings must be re-evaluated
    private long mDirtyFlags = -1;

    public UserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 is the root LinearLayout, 1 to 6 are the bound avatar, text and image views,
        // and 7 is the id-mapped remove_operation view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes slot 1 first and the remaining slots in the order 6, 5, 3, 4,
        // 2, 7, matching its parameters.
        super(bindingComponent, root, 0
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
        );
        // Every tagged view gets its tag cleared; the slot 7 view is not touched.
        this.avatar.setTag(null);
        this.userId.setTag(null);
        this.charmIcon.setTag(null);
        this.genderIcon.setTag(null);
        this.experIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; 0x2 lies inside the 0x3 mask, so every view is rewritten
            // on the next pass.
            mDirtyFlags = 0x2L;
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
        // 1 is the userInfo property id; other ids return false.
        if (1 == variableId) {
            setUserInfo((com.minevo.xchat_android_core.user.bean.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(@Nullable com.minevo.xchat_android_core.user.bean.UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
            // Snapshot and clear under the lock, so a setter called mid-pass leaves its bit for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoAvatar = null;
        long userInfoErbanNo = 0;
        java.lang.String userIdResourcesGetStringRStringMeUserIdUserInfoErbanNo = null;
        // Read once into a local, so every value in this pass comes from the same bean even if
        // setUserInfo runs meanwhile.
        com.minevo.xchat_android_core.user.bean.UserInfo userInfo = this.userInfo;
        java.lang.String userInfoUserLevelVoCharmUrl = null;
        java.lang.String userInfoUserLevelVoExperUrl = null;
        Drawable userInfoGenderInt1GenderIconIconManGenderIconIconWomen = null;
        int userInfoGender = 0;
        boolean userInfoGenderInt1 = false;
        com.minevo.xchat_android_core.level.UserLevelVo userInfoUserLevelVo = null;
        java.lang.String userInfoNick = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null UserInfo leaves erbanNo and gender 0 and every string and the level object
            // null.
            if (userInfo != null) {
                // read userInfo.erbanNo
                userInfoErbanNo = userInfo.getErbanNo();
                // read userInfo.gender
                userInfoGender = userInfo.getGender();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }

            // read String.format(@string/me_user_id, userInfo.erbanNo)
            userIdResourcesGetStringRStringMeUserIdUserInfoErbanNo = String.format(userId.getResources().getString(R.string.me_user_id), userInfoErbanNo);

            // read (userInfo.gender) == (1)
            userInfoGenderInt1 = (userInfoGender) == (1);
            // Records the gender branch on the local copy only: 0x8 for gender 1, 0x4 otherwise;
            // later code does not read these bits.
            if ((dirtyFlags & 0x3L) != 0) {
                if (userInfoGenderInt1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // The level URLs stay null when the user has no UserLevelVo, and those nulls are
            // passed on to setNomalUrl.
            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                userInfoUserLevelVoExperUrl = userInfoUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                userInfoUserLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
            }

            // read (userInfo.gender) == (1) ? @drawable/icon_man : @drawable/icon_women
            userInfoGenderInt1GenderIconIconManGenderIconIconWomen = (userInfoGenderInt1) ? (getDrawableFromResource(genderIcon, R.drawable.icon_man)) : (getDrawableFromResource(genderIcon, R.drawable.icon_women));
        }
        // For example, erbanNo 12345 is formatted into @string/me_user_id as a long, and gender 1
        // selects icon_man, while 2, 0 or a null user selects icon_women.
        if ((dirtyFlags & 0x3L) != 0) {
            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userId, userIdResourcesGetStringRStringMeUserIdUserInfoErbanNo);
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.charmIcon, userInfoUserLevelVoCharmUrl);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.genderIcon, userInfoGenderInt1GenderIconIconManGenderIconIconWomen);
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.experIcon, userInfoUserLevelVoExperUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, userInfoNick);
        }
    }
}
