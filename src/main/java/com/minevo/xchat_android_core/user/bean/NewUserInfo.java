package com.minevo.xchat_android_core.user.bean;

/**
 * An entry of the new-users list; no screen reads its fields yet.
 */
public class NewUserInfo {
}
