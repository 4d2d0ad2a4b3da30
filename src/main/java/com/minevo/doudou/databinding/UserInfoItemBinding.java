/*
 * Shows a user's avatar and nickname in a list row. setUserInfo stores the user, sets dirty bit 1
 * and schedules a rebind, and executeBindings loads the avatar url and nickname text when that bit
 * or the invalidateAll bit 2 is set. The dirty bits are read and cleared under the binding's lock.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;

public class UserInfoItemBinding extends ListItemFriendBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three views are found by id into slots 3 to 5; they carry no bound data and are only handed
     * to the parent constructor as view references.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tags_view, 3);
        sViewsWithIds.put(R.id.tv_user_desc, 4);
        sViewsWithIds.put(R.id.tv_send, 5);
    }

    private long mDirtyFlags = -1L;

    public UserInfoItemBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 2 come from binding tags, and 3 to 5 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserInfoItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[0], (com.minevo.doudou.common.widget.CircleImageView) bindings[1], (com.minevo.doudou.ui.widget.TagsView) bindings[3], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2]);
        // Only the three data-bound views have their mapping tags cleared.
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        this.nickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        // Only id 1 routes to setUserInfo; a value of another type under that id fails the cast.
        if (1 == variableId) {
            setUserInfo((com.minevo.xchat_android_core.user.bean.UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(@Nullable com.minevo.xchat_android_core.user.bean.UserInfo UserInfo) {
        this.userInfo = UserInfo;
        // The user is stored before the bit is set, so the scheduled pass reads the new value.
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock keeps a setter that runs mid-pass from being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userInfoNick = null;
        com.minevo.xchat_android_core.user.bean.UserInfo userInfo = this.userInfo;
        java.lang.String userInfoAvatar = null;

        if ((dirtyFlags & 3L) != 0) {



                // A null userInfo leaves both values null, so setAvatarUrl receives a null url and
                // the nickname text is set to null.
                if (userInfo != null) {
                    // read userInfo.avatar
                    userInfoAvatar = userInfo.getAvatar();
                    // read userInfo.nick
                    userInfoNick = userInfo.getNick();
                }
        }
        if ((dirtyFlags & 3L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, userInfoNick);
        }
    }

    /**
     * localFieldCount is 0, so no observable fields exist and no change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
