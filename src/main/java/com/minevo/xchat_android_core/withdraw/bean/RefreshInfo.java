package com.minevo.xchat_android_core.withdraw.bean;

/**
 * Posted when the withdrawal account changed, so the screens reload it.
 */
public class RefreshInfo {
}
