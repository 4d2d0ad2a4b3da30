/*
 * Bundles the host activity, the session's account and type, and the ModuleProxy into one holder.
 * Its fields are public and final, so they are read directly and fixed at construction.
 */
package com.minevo.xchat_android_core.im;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** What the chat modules of one session share: the host activity, the session and the proxy. */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
