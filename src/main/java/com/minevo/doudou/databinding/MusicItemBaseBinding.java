/*
 * Holds a song row's select button, its singer, name and duration text views, a bindable music
 * info and a click listener. MusicSelectBinding passes its views into the constructor and binds
 * musicInfo's singer, name and duration into the text views.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

public abstract class MusicItemBaseBinding extends ViewDataBinding {
    /**
     * Read by MusicSelectBinding's executeBindings; when it is null, the name and duration texts
     * are set to null.
     */
    @Bindable
    protected MusicInfo musicInfo;
    @NonNull
    public final SuperTextView selectButton;
    @NonNull
    public final TextView singerText;
    @NonNull
    public final TextView musicNameText;
    @NonNull
    public final TextView durationText;
    @Bindable
    protected View.OnClickListener clickListener;


    /**
     * Views are assigned in parameter order: select button, singer, music name, duration.
     */
    protected MusicItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SuperTextView selectButton, TextView singerText, TextView musicNameText, TextView durationText) {
        super(bindingComponent, root, localFieldCount);
        this.selectButton = selectButton;
        this.singerText = singerText;
        this.musicNameText = musicNameText;
        this.durationText = durationText;
    }



}
