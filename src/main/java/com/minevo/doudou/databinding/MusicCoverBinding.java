/*
 * Shows a song's cover, name and singer. setMusicInfo stores the info, sets dirty bit 0x1 and
 * schedules a rebind, and executeBindings copies the three values into the views when bit 0x1 or
 * the invalidateAll bit 0x2 is set. The dirty bits are read and cleared under the binding's lock.
 */
package com.minevo.doudou.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class MusicCoverBinding extends KtvCoverBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final android.widget.TextView mMusicName;
    @NonNull
    private final android.widget.TextView mSinger;

    private long mDirtyFlags = -1L;

    public MusicCoverBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 tagged views: the root at slot 0, the cover at 1, and the name
        // and singer text views at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MusicCoverBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1]);
        this.cover.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mMusicName = (android.widget.TextView) bindings[2];
        this.mMusicName.setTag(null);
        this.mSinger = (android.widget.TextView) bindings[3];
        this.mSinger.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set, but it still matches the 0x3 mask, so a full rebind follows.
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
        // Only id 3 routes to setMusicInfo; any other id returns false and leaves the binding
        // unchanged.
        if (3 == variableId) {
            setMusicInfo((com.minevo.xchat_android_core.room.ktv.bean.MusicInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMusicInfo(@Nullable com.minevo.xchat_android_core.room.ktv.bean.MusicInfo MusicInfo) {
        // The field is written before the dirty bit is set, so the pass scheduled by requestRebind
        // reads the new info.
        this.musicInfo = MusicInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter that runs during the pass
        // schedules a fresh one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicInfoSinger = null;
        java.lang.String musicInfoGetMusicName = null;
        java.lang.String musicInfoGetCover = null;
        com.minevo.xchat_android_core.room.ktv.bean.MusicInfo musicInfo = this.musicInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null musicInfo leaves all three strings null, so both texts are set to null
                // and setKtvRoundCover receives a null url.
                if (musicInfo != null) {
                    // read musicInfo.singer
                    musicInfoSinger = musicInfo.getSinger();
                    // read musicInfo.getMusicName()
                    musicInfoGetMusicName = musicInfo.getMusicName();
                    // read musicInfo.getCover()
                    musicInfoGetCover = musicInfo.getCover();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setKtvRoundCover(this.cover, musicInfoGetCover);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mMusicName, musicInfoGetMusicName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mSinger, musicInfoSinger);
        }
    }

    /**
     * No observable fields are watched (localFieldCount 0), so there is never a field change to
     * report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): musicInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
