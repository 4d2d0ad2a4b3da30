/*
 * Fills a prize record row from a PrizeInfo. setPrizeInfo stores the bean, sets dirty bit 0x1 and
 * requests a rebind. executeBindings writes the image, the value with its currency unit, the
 * title, the count and the time, and sets the visibility of the count and the badge. The
 * object-level flags use only 0x1 and the invalidation bit 0x2; bits 0x4 to 0x80 are set on the
 * local copy to record which branch each condition took. Count and badge are hidden when prizeNum
 * is 0 or 1 and shown for any other number.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class PrizeRecordBindingImpl extends PrizeRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // ll_name is found by id and placed in slot 7 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_name, 7);
    }

    // views
    @NonNull
    private final android.widget.TextView currencyText;

    // Bits marking which bindings must be re-evaluated
    private long mDirtyFlags = -1;

    public PrizeRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 is the root, 1 to 6 are tagged bound views, and 7 is the id-mapped ll_name;
        // slot 5, the currency text, is kept only by this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PrizeRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
        );
        // Every view except the slot 7 LinearLayout has its binding tag cleared.
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.currencyText = (android.widget.TextView) bindings[5];
        this.currencyText.setTag(null);
        this.title.setTag(null);
        this.count.setTag(null);
        this.time.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending 0x1; 0x2 falls within the 0x3 mask, so all views are
            // rewritten.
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
        // 18 is the prizeInfo property id, the same one PrizeInfoBindingImpl uses.
        if (18 == variableId) {
            setPrizeInfo((com.minevo.xchat_android_core.room.box.bean.PrizeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrizeInfo(@Nullable com.minevo.xchat_android_core.room.box.bean.PrizeInfo PrizeInfo) {
        this.prizeInfo = PrizeInfo;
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
            // Snapshot and clear under the lock; the branch bits added below touch only this local
            // copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prizeInfoCreateTime = null;
        java.lang.String prizeInfoPrizeTypeDesc = null;
        int prizeInfoPrizeNum = 0;
        java.lang.String prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon = null;
        java.lang.String prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName = null;
        java.lang.String integerCntPrizeInfoPrizeNum = null;
        java.lang.String prizeInfoPrizeName = null;
        java.lang.String prizeInfoPlatformValueCurrencyUnit = null;
        java.lang.String prizeInfoPrizeImgUrl = null;
        int prizeInfoPlatformValue = 0;
        boolean prizeInfoPrizeNumInt0 = false;
        boolean prizeInfoPrizeNumInt1 = false;
        com.minevo.xchat_android_core.room.box.bean.PrizeInfo prizeInfo = this.prizeInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null PrizeInfo leaves the strings null and the numbers 0, so prizeNum reads as 0
            // and the count and badge end up hidden.
            if (prizeInfo != null) {
                // read prizeInfo.prizeName
                prizeInfoPrizeName = prizeInfo.getPrizeName();
                // read prizeInfo.prizeImgUrl
                prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                // read prizeInfo.platformValue
                prizeInfoPlatformValue = prizeInfo.getPlatformValue();
                // read prizeInfo.prizeNum
                prizeInfoPrizeNum = prizeInfo.getPrizeNum();
                // read prizeInfo.createTime
                prizeInfoCreateTime = prizeInfo.getCreateTime();
                // read prizeInfo.prizeTypeDesc
                prizeInfoPrizeTypeDesc = prizeInfo.getPrizeTypeDesc();
            }

            // read (prizeInfo.platformValue) + (@string/currency_unit)
            prizeInfoPlatformValueCurrencyUnit = (prizeInfoPlatformValue) + (currencyText.getResources().getString(R.string.currency_unit));

            // read String.valueOf(prizeInfo.prizeNum)
            integerCntPrizeInfoPrizeNum = String.valueOf(prizeInfoPrizeNum);

            // read (prizeInfo.prizeNum) == (0)
            prizeInfoPrizeNumInt0 = (prizeInfoPrizeNum) == (0);
            // read (prizeInfo.prizeTypeDesc) + (@string/colon)
            prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon = (prizeInfoPrizeTypeDesc) + (title.getResources().getString(R.string.colon));
            // The outer check has already passed, so this only records the branch: 0x80 when
            // prizeNum is 0, otherwise 0x40, which gates the equals-1 test below.
            if ((dirtyFlags & 0x3L) != 0) {
                if (prizeInfoPrizeNumInt0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read ((prizeInfo.prizeTypeDesc) + (@string/colon)) + (prizeInfo.prizeName)
            prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName = (prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColon) + (prizeInfoPrizeName);
        }

        // only evaluated when prizeNum is not 0
        if ((dirtyFlags & 0x40L) != 0) {
            // read (prizeInfo.prizeNum) == (1)
            prizeInfoPrizeNumInt1 = (prizeInfoPrizeNum) == (1);
        }

        // The combined test is true for prizeNum 0 or 1. For 0, it sets 0x80, skips the equals-1
        // test and yields true. For 1, it sets 0x40, finds 1 and yields true. For 5, it sets 0x40
        // and yields false.
        long bitsAfter = dirtyFlags & 0x3L;
        boolean prizeInfoPrizeNumInt0BooleanTruePrizeInfoPrizeNumInt1 = false;
        int prizeInfoPrizeNumCountVisibility = 0;
        int prizeInfoPrizeNumBadgeVisibility = 0;
        // bitsAfter is the 0x3 part of the flags, so the visibility values are computed only when
        // a bean or a full invalidation is pending; otherwise they stay 0 and are not applied
        // either.
        if (bitsAfter != 0) {

            // read (prizeInfo.prizeNum) == (0) ? true : ((prizeInfo.prizeNum) == (1))
            prizeInfoPrizeNumInt0BooleanTruePrizeInfoPrizeNumInt1 = (prizeInfoPrizeNumInt0) ? true : prizeInfoPrizeNumInt1;

            if (bitsAfter != 0) {
                if (prizeInfoPrizeNumInt0BooleanTruePrizeInfoPrizeNumInt1) {
                    // Bits 0x8 and 0x20 mark the hiding branch and 0x4 and 0x10 the showing one;
                    // nothing later in this method reads them.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // INVISIBLE keeps the count's layout space, whereas GONE removes the badge from the
            // layout altogether.
            prizeInfoPrizeNumCountVisibility = (prizeInfoPrizeNumInt0BooleanTruePrizeInfoPrizeNumInt1) ? (View.INVISIBLE) : (View.VISIBLE);
            prizeInfoPrizeNumBadgeVisibility = (prizeInfoPrizeNumInt0BooleanTruePrizeInfoPrizeNumInt1) ? (View.GONE) : (View.VISIBLE);
        }

        // For example, platformValue 100 gives the text 100 followed by @string/currency_unit, and
        // prizeNum 3 shows 3 with both count and badge visible; createTime goes through
        // setDrawTime.
        if ((dirtyFlags & 0x3L) != 0) {
            com.minevo.doudou.bindadapter.ViewAdapter.setCircleUrl(this.icon, prizeInfoPrizeImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currencyText, prizeInfoPlatformValueCurrencyUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, prizeInfoPrizeTypeDescTitleResourcesGetStringRStringColonPrizeInfoPrizeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.count, integerCntPrizeInfoPrizeNum);
            this.count.setVisibility(prizeInfoPrizeNumCountVisibility);
            com.minevo.doudou.avroom.binding.TimeBindingAdapter.setDrawTime(this.time, prizeInfoCreateTime);
            this.badge.setVisibility(prizeInfoPrizeNumBadgeVisibility);
        }
    }
}
