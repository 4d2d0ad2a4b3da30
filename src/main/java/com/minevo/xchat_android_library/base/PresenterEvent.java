/*
 * The only lifecycle event; MvpPresenter ends bound streams on it.
 */
package com.minevo.xchat_android_library.base;

public enum PresenterEvent {
    DESTROY
}
