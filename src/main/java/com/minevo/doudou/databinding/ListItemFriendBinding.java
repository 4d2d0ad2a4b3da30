/*
 * Abstract base of the friend row binding. It keeps the row layout, avatar and nickname as public
 * views and a protected userInfo for the subclass that binds them.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/** Base of the friend row binding (list_item_friend); the whole row is also the profileView. */
public abstract class ListItemFriendBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout profileView;
    public final CircleImageView avatar;
    public final TextView nickname;
    /**
     * Protected so the subclass can store the bound user; this class does not read it.
     */
    protected UserInfo userInfo;

    protected ListItemFriendBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout rootLayout, CircleImageView avatar, TagsView tagsView, TextView tvSend,
            TextView tvUserDesc, TextView nickname) {
        super(bindingComponent, root, localFieldCount);
        // rootLayout and profileView are the same object, so anything set on one also applies to
        // the other.
        this.rootLayout = this.profileView = rootLayout;
        this.avatar = avatar;
        this.nickname = nickname;
    }
}
