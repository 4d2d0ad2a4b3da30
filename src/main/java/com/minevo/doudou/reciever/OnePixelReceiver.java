/*
 * On a screen-off broadcast, asks DaemonService to start again in the foreground. Any other
 * action, including screen-on, does nothing, and keepAlive itself does nothing when no room is
 * held.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.service.DaemonService;

/**
 * Screen off and on while the app keeps a room: when the screen goes off, the room's keep-alive
 * service is brought (back) to the foreground so the voice goes on.
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) DaemonService.keepAlive(context);
    }
}
