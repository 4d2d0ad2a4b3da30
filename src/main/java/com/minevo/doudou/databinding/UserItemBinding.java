/*
 * Keeps the views of a room black list row as final fields handed in by a subclass constructor.
 * userInfo is left for the subclass to set. This base writes no view itself; the subclass's
 * bindings fill the avatar, id, icons and nickname, and clickView serves as the remove button.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/** Base of the room black list row binding (list_item_room_black); clickView is its remove button. */
public abstract class UserItemBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final TextView userId;
    public final ImageView charmIcon;
    public final ImageView genderIcon;
    public final ImageView experIcon;
    public final TextView nickname;
    public final TextView clickView;
    /**
     * Protected so the subclass can store and read the row's user.
     */
    protected UserInfo userInfo;

    protected UserItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView avatar, TextView userId, ImageView charmIcon, ImageView genderIcon,
            ImageView experIcon, TextView nickname, TextView clickView) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.userId = userId;
        this.charmIcon = charmIcon;
        this.genderIcon = genderIcon;
        this.experIcon = experIcon;
        this.nickname = nickname;
        this.clickView = clickView;
    }
}
