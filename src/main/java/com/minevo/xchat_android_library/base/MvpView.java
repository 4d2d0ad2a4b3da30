package com.minevo.xchat_android_library.base;

/**
 * Marker for the view side of a presenter.
 */
public interface MvpView {
}
