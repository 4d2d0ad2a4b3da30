package com.minevo.xchat_android_core.pay.event;

/**
 * The cached wallet was loaded from the server.
 */
public class GetWalletInfoEvent {
}
