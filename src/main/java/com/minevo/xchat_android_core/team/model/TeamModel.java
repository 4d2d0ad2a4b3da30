/*
 * Process-wide holder reached through get(): a cache of TeamInfo keyed by IM team id, plus the
 * team chat currently open. A lookup returns null for a tid that was never stored, and storing
 * again under the same tid replaces the entry.
 */
package com.minevo.xchat_android_core.team.model;

import com.minevo.xchat_android_core.team.bean.TeamInfo;

import java.util.HashMap;
import java.util.Map;

/** The team chat last opened and the app-side team info of each IM team, by team id (tid). */
public class TeamModel {

    private static final TeamModel INSTANCE = new TeamModel();
    private final Map<String, TeamInfo> teamInfoCache = new HashMap<>();
    private TeamInfo currentTeamInfo;

    public static TeamModel get() {
        return INSTANCE;
    }

    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    public void setCurrentTeamInfo(TeamInfo teamInfo) {
        currentTeamInfo = teamInfo;
    }

    /**
     * Only the cache accessors lock the instance; currentTeamInfo is read and written without a
     * lock.
     */
    public synchronized TeamInfo getTeamInfoCache(String tid) {
        return teamInfoCache.get(tid);
    }

    public synchronized void setTeamInfoCache(String tid, TeamInfo teamInfo) {
        teamInfoCache.put(tid, teamInfo);
    }
}
