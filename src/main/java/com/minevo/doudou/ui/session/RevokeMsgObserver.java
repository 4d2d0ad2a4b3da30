/*
 * Observer for NIM revoke-message notifications; onEvent returns at once when the notification it
 * receives is null.
 */
package com.minevo.doudou.ui.session;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

final class RevokeMsgObserver implements Observer<RevokeMsgNotification> {
    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {
        if (revokeMsgNotification == null) {
            return;
        }

    }
}
