/*
 * Holds the confirmation text for each feature code in one eagerly created singleton; a code
 * counts as enabled exactly when it has a text.
 */
package com.minevo.doudou.avroom.feature;

import android.content.Context;
import android.util.SparseArray;

import com.minevo.doudou.common.widget.dialog.CommonDialog;

/**
 * 会清掉麦上魅力值的操作前先问一句：1 关闭魅力值，2 下麦，4 换麦。
 */
public class FeatureGate {
    private static final FeatureGate INSTANCE = new FeatureGate();
    private final SparseArray<String> confirms = new SparseArray<>();

    private FeatureGate() {
        confirms.put(1, "关闭后麦上所有人的魅力值将清零，确定关闭魅力值？");
        confirms.put(2, "下麦后你的魅力值将清零，确定下麦？");
        confirms.put(4, "换麦后你的魅力值将清零，确定换麦？");
    }

    public static FeatureGate get() {
        return INSTANCE;
    }

    public boolean isEnabled(int feature) {
        // Lookup is by exact key, so a combined code such as 3 has no text and is not enabled.
        return confirms.get(feature) != null;
    }

    public boolean isAnyEnabled() {
        // The constructor always adds three entries, so this is always true.
        return confirms.size() > 0;
    }

    /** dialogManager 为 null 时用一个新的 */
    public void showConfirmDialog(Context context, CommonDialog dialogManager, int feature, CommonDialog.DialogCallback onOk) {
        (dialogManager != null ? dialogManager : new CommonDialog(context)).showOkCancelDialog(confirms.get(feature), true, onOk);
    }
}
