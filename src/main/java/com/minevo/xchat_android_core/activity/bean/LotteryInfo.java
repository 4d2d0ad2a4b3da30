package com.minevo.xchat_android_core.activity.bean;

import java.io.Serializable;

/**
 * A lottery event offered to the user; no screen reads its fields yet.
 */
public class LotteryInfo implements Serializable {
}
