/*
 * Fills a song row from a MusicInfo. setMusicInfo stores the bean, sets dirty bit 0x1 and asks for
 * a rebind. executeBindings then writes the user nickname into subtitleText and the song name,
 * @string/sub and singer into detailText. The views and the musicInfo and clickListener fields
 * come from MusicActionBaseBinding. Dirty bits live in one long guarded by the object lock, with
 * 0x4 as the full invalidation bit.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class MusicItemBindingImpl extends MusicActionBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are found by id, each mapped to its slot in the bindings array: stv_top to
        // 3, stv_delete to 4, tv_singing to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stv_top, 3);
        sViewsWithIds.put(R.id.stv_delete, 4);
        sViewsWithIds.put(R.id.tv_singing, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // Bits marking which bindings must be re-evaluated
    private long mDirtyFlags = -1;

    public MusicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of slots: 0 is the root ConstraintLayout, 1 and 2 are the bound text
        // views, and 3 to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives slot 4 before slot 3, then slots 5, 2 and 1, matching the
        // order of its own parameters.
        super(bindingComponent, root, 0
            , (com.coorchice.library.SuperTextView) bindings[4]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Only the root and the two bound text views have their tags cleared; the id-mapped views
        // in slots 3 to 5 are left as they are.
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x5 mask, so a full invalidation rewrites both text views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id for musicInfo and 19 for clickListener; unknown ids return false.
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
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Only stores the listener in the base class field: no dirty bit is set, no rebind is
     * requested, and executeBindings does not read it.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter running mid-pass leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicInfoMusicNameDetailTextResourcesGetStringRStringSubSingerUserNick = null;
        com.minevo.xchat_android_core.room.ktv.bean.MusicInfo musicInfo = this.musicInfo;
        java.lang.String musicInfoUserNick = null;
        java.lang.String musicInfoMusicNameDetailTextResourcesGetStringRStringSub = null;
        java.lang.String musicInfoSinger = null;
        java.lang.String musicInfoMusicName = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null MusicInfo all three strings stay null, and Java concatenation turns
                // them into the text null around @string/sub; a name Song and singer Sam give
                // Song, the @string/sub text, then Sam.
                if (musicInfo != null) {
                    // read musicInfo.musicName
                    musicInfoMusicName = musicInfo.getMusicName();
                    // read musicInfo.singer
                    musicInfoSinger = musicInfo.getSinger();
                    // read musicInfo.userNick
                    musicInfoUserNick = musicInfo.getUserNick();
                }

                // read (musicInfo.musicName) + (@string/sub)
                musicInfoMusicNameDetailTextResourcesGetStringRStringSub = (musicInfoMusicName) + (detailText.getResources().getString(R.string.sub));
                // read ((musicInfo.musicName) + (@string/sub)) + (musicInfo.singer)
                musicInfoMusicNameDetailTextResourcesGetStringRStringSubSingerUserNick = (musicInfoMusicNameDetailTextResourcesGetStringRStringSub) + (musicInfoSinger);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, musicInfoUserNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, musicInfoMusicNameDetailTextResourcesGetStringRStringSubSingerUserNick);
        }
    }
}
