package com.minevo.doudou.other.present;

import com.minevo.xchat_android_library.base.MvpPresenter;

/**
 * 欢迎页
 */
public class SplashPresenter extends MvpPresenter<Object> {
}
