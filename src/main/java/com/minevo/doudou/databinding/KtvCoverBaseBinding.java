/*
 * Holds the cover image view and the bindable music info for a song cover; MusicCoverBinding
 * supplies the views and binds musicInfo's cover, name and singer.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class KtvCoverBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cover;
    @Bindable
    protected MusicInfo musicInfo;

    protected KtvCoverBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView cover) {
        super(bindingComponent, root, localFieldCount);
        this.cover = cover;
    }



}
