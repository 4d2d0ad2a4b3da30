/*
 * Abstract base of a home room card binding. It keeps the picture, tag, lock badge, online count
 * and title views as public fields, and a protected room for the subclass that fills them. The
 * subclass decides how the room's data reaches the views.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.ui.widget.SquareImageView;
import com.minevo.xchat_android_core.home.bean.HomeRoom;

/** Base of the home room card binding (list_item_home_hot_normal_new). */
public abstract class HomeRoomCardBaseBinding extends ViewDataBinding {
    public final SquareImageView avatar;
    public final ImageView tagPicture;
    public final ImageView lockBadge;
    public final TextView onlineText;
    public final TextView title;
    /**
     * Protected so the subclass can keep the bound room; this class does not read it.
     */
    protected HomeRoom room;

    protected HomeRoomCardBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            SquareImageView avatar, ImageView tagPicture, ImageView lockBadge, TextView onlineText,
            TextView title) {
        // localFieldCount goes straight to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.tagPicture = tagPicture;
        this.lockBadge = lockBadge;
        this.onlineText = onlineText;
        this.title = title;
    }
}
