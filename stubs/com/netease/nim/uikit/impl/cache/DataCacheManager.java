// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class DataCacheManager {
    /** Fetches the profiles of the logged-in account and of its recent P2P contacts into NimUserInfoCache. */
    public static void buildDataCacheAsync() {
        // Only profiles are cached here, while the kit also builds friend and team caches.
        new Thread(() -> {
            String me = NimServer.me();
            if (me == null) return;
            NimUserInfoCache.getInstance().fetch(me);
            for (RecentContact rc : NimServer.recentContacts(me)) {
                if (rc.getSessionType() == SessionTypeEnum.P2P) NimUserInfoCache.getInstance().fetch(rc.getContactId());
            }
        }).start();
    }
}
