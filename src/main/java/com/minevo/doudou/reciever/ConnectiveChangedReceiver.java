/*
 * Relays system connectivity broadcasts to in-app listeners through one shared instance.
 * register() and unregister() keep the receiver attached to the application context only while the
 * listener list is non-empty. onReceive classifies the active network as none, wifi or other, and
 * calls the matching method on every listener.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens when the network is lost or comes back (over wifi or mobile
 * data). It listens to the system only while some screen is registered.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {
    private static final ConnectiveChangedReceiver INSTANCE = new ConnectiveChangedReceiver();
    private final List<ConnectiveChangedListener> listeners = new ArrayList<>();

    public interface ConnectiveChangedListener {
        void change2NoConnection();

        void connectiveWifi();

        void connectiveMobileData();
    }

    public static ConnectiveChangedReceiver get() {
        return INSTANCE;
    }

    public void register(ConnectiveChangedListener listener) {
        // Registers with the system only on the step from zero listeners to one, so the receiver
        // is never registered twice. Adding the same listener again is ignored.
        if (listeners.isEmpty()) {
            BasicConfig.INSTANCE.getAppContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(ConnectiveChangedListener listener) {
        // Detaches only when a listener was really removed and it was the last one, so
        // unregistering an unknown listener never detaches the receiver.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BasicConfig.INSTANCE.getAppContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Iterates over a copy so listeners can unregister themselves inside the callback.
        for (ConnectiveChangedListener listener : new ArrayList<>(listeners)) {
            // No active network, or one that is not connected, counts as lost. Any connected type
            // other than wifi is reported as mobile data.
            if (info == null || !info.isConnected()) {
                listener.change2NoConnection();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.connectiveWifi();
            } else {
                listener.connectiveMobileData();
            }
        }
    }
}
