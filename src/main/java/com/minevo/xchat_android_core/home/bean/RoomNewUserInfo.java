package com.minevo.xchat_android_core.home.bean;

/**
 * An entry of the new users shown on the rooms page; no screen reads its fields yet.
 */
public class RoomNewUserInfo {
}
