package com.minevo.doudou.base;

import com.minevo.xchat_android_library.base.MvpPresenter;

/**
 * Presenter of the app's screens; the screen named V attaches itself (see BaseMvpActivity).
 */
public class BaseMvpPresenter<V> extends MvpPresenter<V> {
}
