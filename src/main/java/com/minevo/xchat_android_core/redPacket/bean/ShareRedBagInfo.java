package com.minevo.xchat_android_core.redPacket.bean;

/**
 * Reply to sharing for a red packet; no screen reads its fields yet.
 */
public class ShareRedBagInfo {
}
