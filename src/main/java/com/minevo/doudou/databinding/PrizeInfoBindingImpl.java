/*
 * Fills a prize row from a PrizeInfo. setPrizeInfo stores the bean, sets dirty bit 0x1 and
 * requests a rebind. executeBindings reads the image URL, show rate, type description and name,
 * and writes them into the icon, rate and title views. The dirty bits are one long guarded by the
 * object lock, with 0x2 as the full invalidation bit that the constructor's final invalidateAll
 * sets.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class PrizeInfoBindingImpl extends PrizeInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.TextView rate;

    // Bits marking which bindings must be re-evaluated
    private long mDirtyFlags = -1;

    public PrizeInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots, all found by binding tag: 0 is the root container, 1 the icon, 2 the title and
        // 3 the rate text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PrizeInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.container.setTag(null);
        this.icon.setTag(null);
        // rate is not part of the base class, so this class keeps it as a private field and is the
        // only one that binds it.
        this.rate = (android.widget.TextView) bindings[3];
        this.rate.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: earlier bits are discarded, and 0x2 falls inside the 0x3 mask,
            // so every view is rewritten.
            mDirtyFlags = 0x2L;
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
        // 18 is the id that notifyPropertyChanged reports for prizeInfo; other ids return false.
        if (18 == variableId) {
            setPrizeInfo((com.minevo.xchat_android_core.room.box.bean.PrizeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrizeInfo(@Nullable com.minevo.xchat_android_core.room.box.bean.PrizeInfo PrizeInfo) {
        this.mPrizeInfo = PrizeInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter called during this pass queues a
            // fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName = null;
        java.lang.String prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon = null;
        java.lang.String prizeInfoPrizeImgUrl = null;
        com.minevo.xchat_android_core.room.box.bean.PrizeInfo prizeInfo = this.mPrizeInfo;
        java.lang.String prizeInfoShowRate = null;
        java.lang.String prizeInfoPrizeName = null;
        java.lang.String prizeInfoPrizeTypeDesc = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // For a null PrizeInfo every field stays null; the title then becomes the text null,
            // the @string/colon text, and null again.
            if (prizeInfo != null) {
                // read prizeInfo.prizeName
                prizeInfoPrizeName = prizeInfo.getPrizeName();
                // read prizeInfo.prizeImgUrl
                prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                // read prizeInfo.showRate
                prizeInfoShowRate = prizeInfo.getShowRate();
                // read prizeInfo.prizeTypeDesc
                prizeInfoPrizeTypeDesc = prizeInfo.getPrizeTypeDesc();
            }

            // read (prizeInfo.prizeTypeDesc) + (@string/colon)
            prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon = (prizeInfoPrizeTypeDesc) + (title.getResources().getString(R.string.colon));

            // read ((prizeInfo.prizeTypeDesc) + (@string/colon)) + (prizeInfo.prizeName)
            prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName = (prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon) + (prizeInfoPrizeName);
        }
        // For example, type description Gold and name Ring give a title of Gold, the @string/colon
        // text, then Ring; the image goes through setCircleUrl, and the rate string is shown as it
        // is.
        if ((dirtyFlags & 0x3L) != 0) {
            com.minevo.doudou.bindadapter.ViewAdapter.setCircleUrl(this.icon, prizeInfoPrizeImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rate, prizeInfoShowRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName);
        }
    }
}
