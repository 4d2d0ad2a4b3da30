/*
 * Same presenter lifecycle as BaseMvpActivity, with the presenter class read from the fragment's
 * own @PresenterBinding.
 */
package com.minevo.doudou.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.minevo.xchat_android_library.base.MvpPresenter;

/**
 * A fragment with a presenter, made and attached as in BaseMvpActivity.
 */
public abstract class BaseMvpFragment<V, P extends MvpPresenter<V>> extends BaseFragment {
    private P presenter;

    public P getMvpPresenter() {
        if (presenter == null) presenter = BaseMvpActivity.createPresenter(getClass());
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Attaches and creates the presenter before super.onCreate, unlike the activity, so the
        // presenter is ready before the base fragment's onCreate runs.
        getMvpPresenter().attachMvpView((V) this);
        presenter.onCreatePresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachMvpView();
        presenter.onDestroyPresenter();
    }
}
