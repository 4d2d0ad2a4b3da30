package com.minevo.xchat_android_core.pay.event;

/**
 * The cached wallet balance has changed.
 */
public class UpdateWalletInfoEvent {
}
