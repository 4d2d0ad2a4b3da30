// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Passes each observer to a NimServer channel; this is a class here, while the NetEase SDK
 * declares MsgServiceObserve an interface.
 */
public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimServer.observe(NimServer.RECEIVE, observer, register);
    }

    /** Messages the app's client sent, once the server has taken them. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimServer.observe(NimServer.MSG_STATUS, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimServer.observe(NimServer.RECENT, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimServer.observe(NimServer.CUSTOM_NOTIFICATION, observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        NimServer.observe(NimServer.BROADCAST, observer, register);
    }
}
