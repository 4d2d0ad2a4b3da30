/*
 * Each default calls the other, so overriding neither makes any call recurse endlessly.
 */
package com.minevo.doudou.avroom.fragment;

/**
 * 榜单页请外层关掉榜单对话框；中间的页面把请求往上转。两个名字互相转交，实现其中一个即可。
 */
public interface DialogDismissListener {

    default void onDismiss() {
        dismissDialog();
    }

    default void dismissDialog() {
        onDismiss();
    }
}
