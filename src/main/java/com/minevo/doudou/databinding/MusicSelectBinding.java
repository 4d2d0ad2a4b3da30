/*
 * Fills a song row with singer, name and duration text. setMusicInfo stores the info, sets dirty
 * bit 0x1 and schedules a rebind, and executeBindings writes the three texts when bit 0x1 or the
 * invalidateAll bit 0x4 is set, combined as mask 0x5. setClickListener stores its listener in the
 * base class field.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minevo.doudou.R;

public class MusicSelectBinding extends MusicItemBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.stv_select to slot 4, so mapBindings finds that view by its id rather than by a
     * binding tag and places it in bindings[4], which becomes selectButton.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.stv_select, 4);
    }

    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public MusicSelectBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, music name 1, duration 2, singer 3 and the id-found select button 4,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MusicSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.coorchice.library.SuperTextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        // Only the tag-located views have their tags cleared; selectButton, found by id, keeps its
        // own.
        this.mRootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.singerText.setTag(null);
        this.musicNameText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit here is 0x4, and the rebind mask 0x5 includes it, so a refresh
            // still rewrites all three texts.
            mDirtyFlags = 4L;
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
        // id 3 goes to setMusicInfo and id 19 to setClickListener; any other id returns false.
        if (3 == variableId) {
            setMusicInfo((com.minevo.xchat_android_core.room.ktv.bean.MusicInfo) variable);
        }
        else if (19 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMusicInfo(@Nullable com.minevo.xchat_android_core.room.ktv.bean.MusicInfo MusicInfo) {
        this.musicInfo = MusicInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits together means a setter that runs mid-pass triggers another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicInfoGetSinger = null;
        java.lang.String musicInfoGetDurationFormat = null;
        java.lang.String musicInfoGetMusicName = null;
        java.lang.String stringValueOfSingerTextGetResourcesGetStringRstringKtvSingerMusicInfoGetSinger = null;
        com.minevo.xchat_android_core.room.ktv.bean.MusicInfo musicInfo = this.musicInfo;

        if ((dirtyFlags & 0x5L) != 0) {



                if (musicInfo != null) {
                    // read musicInfo.getSinger()
                    musicInfoGetSinger = musicInfo.getSinger();
                    // read musicInfo.getDurationFormat()
                    musicInfoGetDurationFormat = musicInfo.getDurationFormat();
                    // read musicInfo.getMusicName()
                    musicInfoGetMusicName = musicInfo.getMusicName();
                }


                // read singerText.getResources().getString(R.string.ktv_singer) + musicInfo.getSinger()
                stringValueOfSingerTextGetResourcesGetStringRstringKtvSingerMusicInfoGetSinger = singerText.getResources().getString(R.string.ktv_singer) + musicInfoGetSinger;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.singerText, stringValueOfSingerTextGetResourcesGetStringRstringKtvSingerMusicInfoGetSinger);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.musicNameText, musicInfoGetMusicName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, musicInfoGetDurationFormat);
        }
    }

    /**
     * localFieldCount is 0, so nothing is observed and no field change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): musicInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
