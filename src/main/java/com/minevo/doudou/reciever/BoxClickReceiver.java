/*
 * Stops OpenBoxService on any broadcast it receives, without reading the intent.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.service.OpenBoxService;

/**
 * A tap on the "正在自动开宝箱" notification: stops opening boxes automatically.
 */
public class BoxClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OpenBoxService.stop(context);
    }
}
