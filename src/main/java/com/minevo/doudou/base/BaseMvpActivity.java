/*
 * Gives each screen a presenter created by reflection from its @PresenterBinding annotation.
 * getMvpPresenter creates it once and keeps it; onCreate attaches the screen as its view and lets
 * it create; onDestroy detaches and destroys it. BaseMvpFragment reuses createPresenter.
 */
package com.minevo.doudou.base;

import android.os.Bundle;

import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

/**
 * A screen with a presenter: the class named by the screen's @PresenterBinding is created on
 * first use, gets the screen as its view in onCreate and is detached and destroyed in onDestroy.
 */
public class BaseMvpActivity<V, P extends MvpPresenter<V>> extends BaseActivity {
    private P presenter;

    /**
     * A new presenter of the class that screenClass's @PresenterBinding names (value, or else
     * presenter).
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> screenClass) {
        PresenterBinding binding = screenClass.getAnnotation(PresenterBinding.class);
        if (binding == null) throw new IllegalStateException(screenClass.getName() + " has no @PresenterBinding");
        // value is used unless it is left as Void.class. The chosen class needs a public
        // no-argument constructor for newInstance, and any failure there is rethrown as
        // IllegalStateException.
        Class<?> type = binding.value() != Void.class ? binding.value() : binding.presenter();
        try {
            return (P) type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    public P getMvpPresenter() {
        if (presenter == null) presenter = createPresenter(getClass());
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpPresenter().attachMvpView((V) this);
        // presenter is set here because getMvpPresenter on the line above created it.
        presenter.onCreatePresenter(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachMvpView();
        presenter.onDestroyPresenter();
    }
}
