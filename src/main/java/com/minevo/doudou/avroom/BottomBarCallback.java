/*
 * Every method is an empty default, so subclasses override only the buttons they handle and taps
 * on the rest do nothing.
 */
package com.minevo.doudou.avroom;

/**
 * 房间底部栏按钮的回调；只需覆盖用到的按钮。
 */
public abstract class BottomBarCallback {

    public void onMicToggle() {
    }

    public void onFaceClick() {
    }

    public void onInputClick() {
    }

    public void showGiftPanel() {
    }

    public void showMoreMenu() {
    }

    public void toggleRemoteMute() {
    }

    public void onNewsClick() {
    }
}
