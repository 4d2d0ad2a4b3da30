/*
 * SingleTransformer that wraps a request in the front activity's loading dialog. The activity and
 * dialog are chosen once, when compose() applies it; the dialog opens on subscribe and closes in
 * doFinally.
 */
package com.minevo.doudou.utils.rx;

import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Shows a progress dialog over the screen in front while the request runs (cancelable by back if
 * asked) and closes it when the request ends.
 */
public class LoadingTransformer<T> implements SingleTransformer<T, T> {
    private final boolean cancelable;

    public LoadingTransformer() {
        this(false);
    }

    public LoadingTransformer(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        BaseActivity activity = BaseActivity.getResumedActivity();
        // With no resumed activity, or one that fails isValid, the request runs without a dialog.
        CommonDialog dialog = activity == null || !activity.isValid() ? null : activity.getDialogManager();
        return upstream
                .doOnSubscribe(d -> {
                    if (dialog != null) dialog.showLoading(activity, "加载中...", cancelable);
                })
                .doFinally(() -> {
                    // doFinally fires after success, error or disposal, so every outcome closes
                    // the dialog.
                    if (dialog != null) dialog.dismissDialog();
                });
    }
}
