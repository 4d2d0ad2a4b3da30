package com.minevo.xchat_android_core.msg.sys;

/**
 * Reply to an approval asked from a system message; no screen reads its fields yet.
 */
public class ApproveMsgInfo {
}
