// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class UserInfoHelper {
    /** A P2P session is titled with the user's name, a team session with the team's name; both fall back to the id. */
    public static String getUserTitleName(String id, SessionTypeEnum type) {
        if (type == SessionTypeEnum.Team) {
            Team t = NimServer.team(NimServer.me(), id);
            return t == null ? id : t.getName();
        }
        return NimUserInfoCache.getInstance().getUserDisplayName(id);
    }
}
