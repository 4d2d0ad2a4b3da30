/*
 * Holds the views of one home room entry and the bindable room they show. A concrete binding such
 * as HomeRoomItemBinding passes its views into the constructor and copies room values into them on
 * each rebind.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.ui.widget.SquareImageView;
import com.minevo.xchat_android_core.home.bean.HomeRoom;

public abstract class HomeRoomBaseBinding extends ViewDataBinding {
    @NonNull
    public final SquareImageView avatar;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView tagPicture;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    public final TextView title;
    /**
     * Written by the subclass's setRoom and read once per pass in its executeBindings; while it is
     * null, every view gets default values.
     */
    @Bindable
    protected HomeRoom room;

    protected HomeRoomBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SquareImageView avatar, ImageView badge, ImageView tagPicture, ImageView lockIcon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.badge = badge;
        this.tagPicture = tagPicture;
        this.lockIcon = lockIcon;
        this.title = title;
    }



}
